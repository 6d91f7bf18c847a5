/*
 * Keeps the latest stream mode and timeline from the player's event streams and uses them to build
 * seek requests. The init block subscribes to playback-state and timeline-update events, and both
 * subscriptions are added to compositeDisposable. Until the first StreamLoadedEvent and
 * TimelineUpdatedEvent arrive, requests are built with Vod mode and the empty timeline. For live
 * content, createSeekRequest shifts both playhead positions by the window start offset before
 * packing them into a SeekRequest.
 */
package com.veltavo.player.timeline

import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.core.SeekRequest
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.utils.ProgramTimeHelper
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class TimelineTracker(eventConsumer: PlayerEvents) : PlayerLifecycleObserver {

    /**
     * Holds both event subscriptions made in init, so disposing it stops all updates to streamMode
     * and timeline.
     */
    override val compositeDisposable = CompositeDisposable()
    var streamMode: StreamMode = StreamMode.Vod
    var timeline: Timeline = Timeline.empty

    init {
        eventConsumer.playbackStateEventsObservable
            .subscribe { onPlaybackStateEvent(it) }
            .addTo(compositeDisposable)
        eventConsumer.timelineUpdateObservable
            .subscribe { onTimelineUpdate(it) }
            .addTo(compositeDisposable)
    }

    /**
     * Only StreamLoadedEvent changes the mode, and any other playback-state event is ignored.
     */
    private fun onPlaybackStateEvent(event: PlayerEvent) {
        if (event is PlayerEvent.StreamLoadedEvent) {
            streamMode = event.streamInfo.streamMode
        }
    }

    private fun onTimelineUpdate(event: TimelineUpdatedEvent) {
        timeline = event.timeline
    }

    fun createSeekRequest(
        startTimeMs: Long,
        endTimeMs: Long,
        currentPlayheadPositionMs: Long,
        seekToPositionMs: Long,
        seekInitiator: SeekInitiator,
    ): SeekRequest {
        // The offset is 0 for non-live content, and also for live content whose timeline has no
        // window start yet.
        val windowOffsetMs = if (streamMode.isLiveContent) timeline.windowStartTimeMs ?: 0L else 0L
        val currentPlayheadPositionContentTimeMs = if (streamMode.isLiveContent) {
            // When the helper returns null, the unshifted playhead position is used instead.
            ProgramTimeHelper.add(currentPlayheadPositionMs, windowOffsetMs) ?: currentPlayheadPositionMs
        } else {
            currentPlayheadPositionMs
        }
        val seekToPositionContentTimeMs = if (streamMode.isLiveContent) {
            ProgramTimeHelper.add(seekToPositionMs, windowOffsetMs) ?: seekToPositionMs
        } else {
            seekToPositionMs
        }
        // The timeline passed in is the same one the offset was read from, so the request and its
        // positions stay consistent.
        return SeekRequest(
            startMs = startTimeMs,
            endMs = endTimeMs,
            currentPlayheadMs = currentPlayheadPositionContentTimeMs,
            requestedPlayheadMs = seekToPositionContentTimeMs,
            seekInitiator = seekInitiator,
            timeline = timeline,
        )
    }
}
