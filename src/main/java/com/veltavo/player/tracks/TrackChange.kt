/*
 * Pairs a possibly null track with whether the user chose it.
 */
package com.veltavo.player.tracks

data class TrackChange(
    val track: Track?,
    val isUserSelection: Boolean
)
