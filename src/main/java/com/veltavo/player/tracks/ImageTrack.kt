/*
 * Mutable holder of an image track's id, size limits and time span.
 */
package com.veltavo.player.tracks

data class ImageTrack(
    var id: String,
    var maxWidth: Int,
    var maxHeight: Int,
    var startTimeMs: Long,
    var durationMs: Long
)
