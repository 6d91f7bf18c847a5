/*
 * Publishes a TimedMetadataReceivedEvent for each timed metadata entry as the playhead reaches its
 * presentation time. Entries are kept sorted by presentation time with a cursor, nextIndex.
 * Progress events move the cursor past entries at or before the playhead and publish those that
 * are due. A new metadata list replaces the tracked entries but keeps published flags by id. A
 * PlayheadUpdatedEvent unmarks entries at or after the playhead and rewinds the cursor to zero.
 * ContentLoadRequestedEvent clears everything. All three subscriptions are made in init.
 */
package com.veltavo.player.events.timeline

import com.veltavo.player.common.events.playheadData
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.TimedMetadata
import com.veltavo.player.common.events.TimedMetadataEvent
import com.veltavo.player.common.events.TimedMetadataReceivedEvent
import com.veltavo.player.events.PlayerEventBus
import com.veltavo.player.utils.lifecycle.LifecycleObserversManager
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable

/**
 * Class that helps dispatching metadata calls from presentation metadata.
 * It's based on a simple cursor over the metadata sorted by presentation time.
 */
class PresentationMetadataDispatcher(
    private val eventBus: PlayerEventBus,
    lifecycleObserversManager: LifecycleObserversManager
) : PlayerLifecycleObserver {
    private var lastPlayheadMs = 0L
    /**
     * The value -1 means there is no cursor, and progress events then do nothing. Otherwise it
     * indexes the next entry to examine, and it may equal the list size once every entry has been
     * passed.
     */
    private var nextIndex = -1
    private val trackedMetadata = mutableListOf<TimedMetadataWithStatus>()

    override val compositeDisposable = CompositeDisposable()

    init {
        lifecycleObserversManager.registerObserver(this)

        compositeDisposable.addAll(
            eventBus.playbackProgressObservable.subscribe(::onPlaybackProgressEvent),
            eventBus.timedMetadataEventObservable.subscribe(::onTimedMetadataEvent),
            eventBus.playbackStateEventsObservable.subscribe(::onPlaybackStateEvent)
        )
    }

    private fun onPlaybackStateEvent(playerEvent: PlayerEvent) {
        when (playerEvent) {
            is PlayerEvent.PlayheadUpdatedEvent -> {
                lastPlayheadMs = playerEvent.playheadData.streamPlayheadMs
                // Entries before the new playhead keep their flag. For example, with entries at
                // 1000 and 5000 both published, an update to 3000 unmarks only the 5000 entry. The
                // rewound cursor then steps past 1000 as not due on the next progress event.
                trackedMetadata.filter { it.timedMetadata.presentationTimeMs >= lastPlayheadMs }
                    .forEach { it.published = false }

                resetIndex()
            }
            is PlayerEvent.ContentLoadRequestedEvent -> {
                trackedMetadata.clear()
                // Always overwritten by the next progress or playhead event before it is read.
                lastPlayheadMs = Long.MAX_VALUE
                nextIndex = -1
            }
            else -> Unit
        }
    }

    private fun onPlaybackProgressEvent(progressEvent: PlaybackProgressEvent) {
        lastPlayheadMs = progressEvent.playheadData.streamPlayheadMs

        val size = trackedMetadata.size
        // This also covers the cursor having passed every entry, which waits for a seek or new
        // metadata.
        if (nextIndex < 0 || nextIndex >= size) return

        // Every entry at or before the playhead is passed, published or not. An entry whose window
        // has expired is never revisited until a rewind. For example, an entry at 1000 with
        // duration 500 is skipped by a progress event at 2000.
        while (nextIndex < trackedMetadata.size &&
            trackedMetadata[nextIndex].timedMetadata.presentationTimeMs <= lastPlayheadMs
        ) {
            val metadataToPublish = trackedMetadata[nextIndex]
            // Checks trackedMetadata[nextIndex], which is metadataToPublish.
            if (hasDueMetadata(progressEvent)) {
                publishMetadataEvent(TimedMetadataReceivedEvent(metadataToPublish.timedMetadata))
                metadataToPublish.published = true
            }
            nextIndex++
        }
    }

    private fun onTimedMetadataEvent(metadataEvent: TimedMetadataEvent) {
        // Flags are carried over by matching id, so re-delivered entries are not published twice.
        val previouslyPublishedEvents = trackedMetadata.filter { it.published }
        trackedMetadata.clear()
        nextIndex = -1

        metadataEvent.metadata.map { metadata ->
            val wasPublished = previouslyPublishedEvents.firstOrNull { it.timedMetadata.id == metadata.id }
            TimedMetadataWithStatus(metadata, wasPublished?.published == true)
        }.toCollection(trackedMetadata)

        if (trackedMetadata.size > 1) {
            // sortBy is stable, so entries with equal presentation times keep their incoming
            // order.
            trackedMetadata.sortBy { it.timedMetadata.presentationTimeMs }
        }

        // Set to -1 when the list is empty or every entry is already published. Progress events
        // are then ignored until a PlayheadUpdatedEvent rewinds the cursor.
        nextIndex = trackedMetadata.indexOfFirst { !it.published }
    }

    private fun publishMetadataEvent(metadataEvent: TimedMetadataReceivedEvent) {
        PsdkLogger.debug("Publishing Presentation Timed MetadataEvent $metadataEvent")
        eventBus.publish(metadataEvent)
    }

    private fun resetIndex() {
        nextIndex = if (trackedMetadata.isNotEmpty()) 0 else -1
    }

    /**
     * Determine that a [TimedMetadata] is due to processing.
     */
    fun isDue(
        trackedMetadataWithStatus: TimedMetadataWithStatus,
        progressEvent: PlaybackProgressEvent
    ): Boolean {
        val playheadMs = progressEvent.playheadData.streamPlayheadMs
        val metadata = trackedMetadataWithStatus.timedMetadata
        // A missing or negative duration means no end. For example, time 1000 with duration 500 is
        // due for playheads from 1000 to 1500 inclusive.
        val durationMs = metadata.durationMs?.takeIf { it >= 0 }
        return !trackedMetadataWithStatus.published &&
            playheadMs >= metadata.presentationTimeMs &&
            (durationMs == null || playheadMs <= metadata.presentationTimeMs + durationMs)
    }

    private fun hasDueMetadata(progressEvent: PlaybackProgressEvent): Boolean {
        return trackedMetadata.isNotEmpty() && nextIndex != -1 &&
            nextIndex < trackedMetadata.size && isDue(trackedMetadata[nextIndex], progressEvent)
    }
}
