/*
 * Maps an ad marker's time in milliseconds to a horizontal pixel position on an AdAwareTimeBar.
 * calculateMarkerX first shortens the asset duration by the tracker's positionOffset and clamps
 * the time into that range. It then scales the time across the bar width that remains after the
 * scrubber width from getMarkerWidth, and shifts the result right by half the scrubber width and
 * half the ad marker width.
 */
package com.veltavo.playerview.utils

import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.playerview.controls.ui.AdAwareTimeBar
import com.veltavo.playerview.dpToPx
import com.veltavo.videoplayer.R
import com.google.android.exoplayer2.util.Util
import kotlin.math.max

class AdMarkerPositioner (private val playerTimeConversionUtil: CastPositionTracker) {

    fun calculateMarkerX(
        adMarkerTimesMs: Long,
        scrubberTimeBar: AdAwareTimeBar,
        assetDuration: Long,
        adMarkerWidth: Int
    ): Int {
        val markerWidth = getMarkerWidth(scrubberTimeBar)
        val offset = markerWidth / 2  // x offset of marker (and its origin)
        val duration =
            max(0L, assetDuration - playerTimeConversionUtil.positionOffset)  // videoDuration
        val adMarkerOffset = adMarkerWidth / 2  // additional offset applied to ad marks
        var result = 0
        val constrainedTimeMs = Util.constrainValue(adMarkerTimesMs, 0, duration)
        // If the remaining duration is zero or negative, no scaling is done and the result stays
        // 0.
        if (duration > 0) {
            val totalTimeBarWidth = scrubberTimeBar.width - markerWidth
            // The product is computed in Long before dividing. For example, a 512px bar, a 12px
            // scrubber, a 100000 ms duration, a 50000 ms time and a 10px marker give
            // 50000*500/100000 = 250, plus 6 and 5, which is 261.
            result = (constrainedTimeMs * totalTimeBarWidth / duration).toInt() + offset + adMarkerOffset
        }
        return result
    }

    fun getMarkerWidth(scrubberTimeBar: AdAwareTimeBar): Int {
        return try {
            scrubberTimeBar.resources.getDimensionPixelSize(R.dimen.scrubber_size)
        } catch (exception: Exception) {
            // Used when the dimension lookup throws.
            12.dpToPx()
        }
    }
}
