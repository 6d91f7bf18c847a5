package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.PdtAnchor as TriggerTimeCap
import com.veltavo.adtech.common.toInstant
import com.veltavo.adtech.core.models.PlaybackPosition2 as PlaybackPosition
import com.veltavo.adtech.core.models.PlaybackPosition2.LiveStreamPositionUtc
import com.veltavo.adtech.core.models.PlaybackPosition2.StreamPlaybackPosition
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as StreamTime

/**
 * Live streams use UTC positions; everything else uses stream playback positions.
 */
internal fun createSkipTarget(isLive: Boolean, streamPosition: Instant2): PlaybackPosition {
    return when {
        isLive -> LiveStreamPositionUtc(streamPosition)
        else -> StreamPlaybackPosition(streamPosition)
    }
}

internal fun StreamTime.toTriggerTimeCap(): TriggerTimeCap {
    // Total duration holds the PDT in milliseconds; with the stream position it anchors the PDT.
    return TriggerTimeCap(Pdt(totalDuration), streamPosition)
}

/**
 * Converts this value into an instant relative to the stream time's trigger cap.
 */
internal fun Long.toStreamPosition(streamTime: StreamTime): Instant2 {
    return this.toInstant(streamTime.toTriggerTimeCap())
}
