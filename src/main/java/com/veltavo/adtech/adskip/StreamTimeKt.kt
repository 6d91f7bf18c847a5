package com.veltavo.adtech.adskip

import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.TriggerTimeCap
import com.veltavo.adtech.common.toInstant
import com.veltavo.adtech.core.models.PlaybackPosition2 as PlaybackPosition
import com.veltavo.adtech.core.models.PlaybackPosition.LiveStreamPositionUtc
import com.veltavo.adtech.core.models.PlaybackPosition.StreamPlaybackPosition
import com.veltavo.adtech.adskip.StreamTime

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
    // The third argument is always null here; only total duration and stream position are carried.
    return TriggerTimeCap(totalDuration, streamPosition, null)
}

/**
 * Converts this value into an instant relative to the stream time's trigger cap.
 */
internal fun Long.toStreamPosition(streamTime: StreamTime): Instant2 {
    return this.toInstant(streamTime.toTriggerTimeCap())
}
