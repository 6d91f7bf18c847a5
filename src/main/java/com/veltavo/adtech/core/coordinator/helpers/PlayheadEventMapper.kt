/*
 * Builds two shared payloads from the stream state once, then dispatches on the playhead event's
 * type to pick the matching event class. Most branches only wrap those payloads, plus the current
 * timeline context or a few fields of the event. Only seek requests read the timeline, which they
 * use to compute values for the seek destination. The result depends only on the arguments passed
 * in.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.PdtAnchor as PdtReference
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.common.toPdt
import com.veltavo.adtech.core.coordinator.events.PlayerEvent as CoordinatorEvent
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.models.adjustForAdBreaks
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.PlaybackEventData
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.BaseEvent as StreamEvent
import com.veltavo.adtech.core.modules.events.StreamEventData

/**
 * Maps a coordinator playhead event to the matching [StreamEvent].
 *
 * Every mapped event carries the current playback state (full screen, closed captions,
 * audio language, video resolution) and the current stream position. Seek requests are
 * additionally translated into a PDT, an ad-break-adjusted position and the timeline
 * context at the destination. Events without a dedicated mapping become progress events.
 */
internal fun mapPlayheadEvent(
    playheadEvent: PlayheadEvent,
    streamState: RelativeStreamState,
    timelineInfo: Timeline2,
    coordinatorEventData: CoordinatorEventData
): StreamEvent {
    // The stream position is passed alongside the whole state, so the event holds both the
    // snapshot and the position at the moment of mapping.
    val streamEventData = StreamEventData(streamState, streamState.streamPosition)
    // Built before the dispatch so every branch, including the fallback, reports the same full
    // screen, caption, audio language and resolution values.
    val playbackEventData = PlaybackEventData(
        coordinatorEventData,
        streamState.isFullScreen,
        streamState.closedCaptions,
        streamState.audioLanguage,
        streamState.videoResolution
    )
    // Because of the else branch, any event subtype without its own branch becomes a progress
    // event rather than causing a compile error. Volume, full screen, caption, audio language,
    // quality, obstruction, error and stream-complete events carry no timeline context.
    return when (playheadEvent) {
        is CoordinatorEvent.Seeking -> PlayerEvent.SeekingEvent(playbackEventData, streamEventData, streamState.timelineContext)
        is CoordinatorEvent.Seeked -> PlayerEvent.SeekedEvent(playbackEventData, streamEventData, streamState.timelineContext)
        is CoordinatorEvent.Play -> PlayerEvent.PlayEvent(playbackEventData, streamEventData, streamState.timelineContext)
        is CoordinatorEvent.Pause -> PlayerEvent.PauseEvent(playbackEventData, streamEventData, streamState.timelineContext)
        is CoordinatorEvent.Buffering -> PlayerEvent.BufferingEvent(playbackEventData, streamEventData, streamState.timelineContext)
        is CoordinatorEvent.Buffered -> PlayerEvent.BufferedEvent(playbackEventData, streamEventData, streamState.timelineContext)
        is CoordinatorEvent.SeekRequested -> {
            // This is the context at the current position. The destination's playback state is
            // computed separately by resolvePlaybackState from the destination and timelineInfo.
            val timelineContext = streamState.timelineContext
            // The PDT anchor pairs a Pdt built from totalDuration with the current stream
            // position, so the destination is converted relative to where playback is now. When
            // the state comes from StreamTimeImpl, totalDuration is that object's pdt in
            // milliseconds.
            PlayerEvent.SeekRequestEvent(
                playbackEventData,
                streamEventData,
                playheadEvent.destination,
                playheadEvent.destination.toPdt(
                    PdtReference(Pdt(streamEventData.time.totalDuration), streamEventData.time.streamPosition)
                ),
                playheadEvent.destination.adjustForAdBreaks(timelineInfo.adBreaks),
                resolvePlaybackState(playheadEvent.destination, timelineInfo),
                playheadEvent.initiator,
                timelineContext,
            )
        }
        is CoordinatorEvent.SeekableRangeChanged -> PlayerEvent.SeekableRangeEvent(
            playbackEventData,
            streamEventData,
            playheadEvent.startTime,
            playheadEvent.endTime,
            streamState.timelineContext
        )
        is CoordinatorEvent.Exit -> PlayerEvent.ExitEvent(playbackEventData, streamEventData, streamState.timelineContext)
        is CoordinatorEvent.VolumeChanged -> PlayerEvent.VolumeChangeEvent(playbackEventData, streamEventData, playheadEvent.level)
        is CoordinatorEvent.FullScreenChanged -> PlayerEvent.FullscreenChangeEvent(playbackEventData, streamEventData)
        is CoordinatorEvent.ClosedCaptionsChanged -> PlayerEvent.ClosedCaptionsChangeEvent(playbackEventData, streamEventData)
        is CoordinatorEvent.AudioLanguageChanged -> PlayerEvent.AudioLanguageChangeEvent(playbackEventData, streamEventData)
        is CoordinatorEvent.StreamQualityChanged -> PlayerEvent.QualityChangeEvent(playbackEventData, streamEventData, playheadEvent.resolution, playheadEvent.bitRate)
        is CoordinatorEvent.AdObstructingChanged -> PlayerEvent.ObstructionChangeEvent(playbackEventData, streamEventData, playheadEvent.obstructions)
        is CoordinatorEvent.PlayerErrored -> PlayerEvent.PlayerErrorEvent(playbackEventData, streamEventData, playheadEvent.position, playheadEvent.playerError)
        is CoordinatorEvent.StreamComplete -> PlayerEvent.StreamEndedEvent(playbackEventData, streamEventData)
        else -> PlayerEvent.ProgressEvent(playbackEventData, streamEventData, streamState.timelineContext)
    }
}
