/*
 * Holds a Cast ad break's content position and duration in milliseconds, converted from the SDK's
 * AdBreakInfo.
 */
package com.veltavo.player.cast.ads

import com.google.android.gms.cast.AdBreakInfo

data class CastAdBreak(
    val startPositionInContentTimeMs: Long,
    val duration: Long
)

fun AdBreakInfo.toCastAdBreak(): CastAdBreak =
    CastAdBreak(
        startPositionInContentTimeMs = this.playbackPositionInMs,
        duration = this.durationInMs
    )
