package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.core.models.StreamType2 as StreamType
import com.veltavo.adtech.core.models.timeline.sumDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackPosition2 as PlaybackPosition

/**
 * Transform a player position into timeline position based on the stream type.
 */
internal fun PlaybackPosition.contentPositionFor(streamType: StreamType) = when (streamType) {
    // VOD reports the content playhead; live streams report the accumulated total duration as an
    // instant instead.
    StreamType.VOD -> contentPosition
    StreamType.SIMULCAST, StreamType.STARTOVER -> Instant(totalDuration)
}

/**
 * Determines the duration based on the stream type.
 */
internal fun durationFor(loadedMetadata: LoadedMetadata) = when (loadedMetadata.streamType) {
    // With no session info the VOD duration falls back to zero, the same as live streams.
    StreamType.VOD -> loadedMetadata.sessionInfo?.sumDuration() ?: Duration(0L)
    StreamType.SIMULCAST, StreamType.STARTOVER -> Duration(0L)
}

/**
 * Creates the initial state for the player.
 */
internal fun createInitialState(loadedMetadata: LoadedMetadata) = PlaybackState(
    position = when (loadedMetadata.streamType) {
        StreamType.VOD -> loadedMetadata.videoMetadata.videoStart
        // Live streams start at the wall-clock time, not a content offset, so position is an epoch
        // millisecond value.
        StreamType.SIMULCAST, StreamType.STARTOVER -> Instant(System.currentTimeMillis())
    },
    duration = durationFor(loadedMetadata)
)
