/*
 * Splits playback into main content and ad spots; a Spot carries its start offset and duration and
 * feeds the ad extras.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2

internal sealed class PlaybackSegment {
    data object Main : PlaybackSegment() {
        override fun toString() = "Content"
    }

    data class Spot(val offset: Instant2, val duration: Duration2) : PlaybackSegment() {
        override fun toString() = "Ad(offset=$offset, duration=$duration)"
    }
}
