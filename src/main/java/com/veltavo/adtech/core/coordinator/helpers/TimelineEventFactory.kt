package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.PlaybackEntry
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.TimelineEvent

/**
 * Create a timeline event based on the PlaybackEntry type.
 *
 * @param entry The playback timeline entry
 * @param streamState The current stream state
 * @param coordinatorEventData The coordinator data attached to the event
 * @return A TimelineEvent for the given entry
 */
internal fun createEntryEvent(
    entry: PlaybackEntry,
    streamState: RelativeStreamState,
    coordinatorEventData: CoordinatorEventData
): TimelineEvent = createEventForEntryType(entry, streamState, coordinatorEventData)

/**
 * Creates a timeline event whose stream time is measured relative to the entry's start.
 */
internal fun createRelativeEntryEvent(
    entry: PlaybackEntry,
    streamState: RelativeStreamState,
    coordinatorEventData: CoordinatorEventData,
): TimelineEvent {
    // Each value is the entry's start measured from the current position, minus the totals already
    // watched; the PDT adds the same stream offset to the current PDT.
    val streamTime = entry.timelineSnapshot(
        entry.contentStart.durationSince(streamState.contentPosition) - streamState.totalContentWatched,
        entry.streamStart.durationSince(streamState.streamPosition) - streamState.totalStreamWatched,
        streamState.pdt.plus(entry.streamStart.durationSince(streamState.streamPosition)),
    )

    // The wrapper keeps the playback state of the original while replacing only the positions, so
    // the entry event reports relative time with the live context.
    return createEventForEntryType(entry, RelativeStreamStateImpl(streamState, streamTime), coordinatorEventData)
}

/**
 * The when is exhaustive over the entry types, so adding a new PlaybackEntry subtype forces a new
 * branch here.
 */
internal fun createEventForEntryType(
    entry: PlaybackEntry,
    streamState: RelativeStreamState,
    coordinatorEventData: CoordinatorEventData
): TimelineEvent = when (entry) {
    is PlaybackEntry.Ad -> createAdEvent(coordinatorEventData, entry, streamState)
    is PlaybackEntry.Break -> createAdBreakEvent(coordinatorEventData, entry, streamState)
    is PlaybackEntry.Chapter -> createChapterEvent(coordinatorEventData, entry, streamState)
    is PlaybackEntry.Playback -> createPlaybackEvent(coordinatorEventData, entry, streamState)
}
