/*
 * Converts a playback timeline entry into the matching player event, attaching the stream's
 * current fullscreen, caption, audio language and resolution settings. Start, complete and
 * stream-initiate entries each map to their own event, while stream completion produces no event.
 */
package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.PlaybackEventData
import com.veltavo.adtech.core.modules.events.PlayerEvent
import com.veltavo.adtech.core.modules.events.StreamEventData

fun createPlaybackEvent(
    coordinatorEventData: CoordinatorEventData,
    playbackEntry: TimelineEntry.PlaybackEntry,
    streamState: RelativeStreamState
): PlayerEvent? {
    // The stream data uses the entry's trigger time, not the current stream position, so the event
    // reports when it was scheduled.
    val streamEventData = StreamEventData(streamState, playbackEntry.triggerTime)
    val playbackEventData = PlaybackEventData(
        coordinatorEventData,
        streamState.isFullScreen,
        streamState.closedCaptions,
        streamState.audioLanguage,
        streamState.videoResolution
    )
    // As a returned expression over the enum, this when must stay exhaustive, so new entry types
    // fail to compile until handled.
    return when (playbackEntry.type) {
        TimelineEntry.PlaybackEntry.Type.START ->
            PlayerEvent.ContentStartedEvent(
                playbackEventData,
                streamEventData
            )
        TimelineEntry.PlaybackEntry.Type.COMPLETE ->
            PlayerEvent.ContentEndedEvent(
                playbackEventData,
                streamEventData
            )
        TimelineEntry.PlaybackEntry.Type.STREAM_INITIATE ->
            PlayerEvent.StreamStartedEvent(
                playbackEventData,
                streamEventData
            )
        // Returning null lets callers drop stream completion without emitting anything.
        TimelineEntry.PlaybackEntry.Type.STREAM_COMPLETE -> null
    }
}
