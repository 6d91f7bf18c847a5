package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Pdt as TimeUtils
import com.veltavo.adtech.core.coordinator.helpers.AdBreakEventFactory.createAdBreakEvent
import com.veltavo.adtech.core.coordinator.helpers.AdEventFactory.createAdEvent
import com.veltavo.adtech.core.coordinator.helpers.ChapterEventFactory.createChapterEvent
import com.veltavo.adtech.core.models.timeline.TimelineEntry as PlaybackEntry
import com.veltavo.adtech.core.modules.events.CoordinatorEventData
import com.veltavo.adtech.core.modules.events.StreamEventInfo as TimelineEvent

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
): TimelineEvent? = createEventForEntryType(entry, streamState, coordinatorEventData)

/**
 * Creates a timeline event whose stream time is measured relative to the entry's start.
 */
internal fun createRelativeEntryEvent(
    entry: PlaybackEntry,
    streamState: RelativeStreamState,
    coordinatorEventData: CoordinatorEventData,
): TimelineEvent? {
    // Each value is the entry's start measured from the current position, minus the totals already
    // watched; the PDT adds the same stream offset to the current PDT.
    val streamTime = timelineSnapshot(entry,
        entry.timelineAt.durationSince(streamState.contentPosition) - streamState.contentDuration,
        entry.at.durationSince(streamState.streamPosition) - streamState.streamDuration,
        TimeUtils(streamState.totalDuration).plus(entry.at.durationSince(streamState.streamPosition)),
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
): TimelineEvent? = when (entry) {
    is PlaybackEntry.AdEvent -> createAdEvent(coordinatorEventData, entry, streamState)
    is PlaybackEntry.BreakEvent -> createAdBreakEvent(coordinatorEventData, entry, streamState)
    is PlaybackEntry.BoundaryEvent -> createChapterEvent(coordinatorEventData, entry, streamState)
    is PlaybackEntry.PlaybackEntry -> createPlaybackEvent(coordinatorEventData, entry, streamState)
}
