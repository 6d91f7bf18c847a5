/*
 * Bridges the legacy player event streams and the TimelineManager in both directions. At
 * construction it starts four coroutines in the background scope. One caches the latest timeline.
 * Two turn playback progress, seek starts and other playback-state events into seekTo and
 * setPlaybackState calls. The fourth collects the manager's active range state. Each non-null
 * range state is matched against the cached timeline and republished as an ActiveRangeChangeEvent
 * on the UI scope, so range changes are dropped until a timeline update has arrived.
 */
package com.veltavo.player.timelinemanager

import com.veltavo.player.common.events.playheadData
import com.veltavo.player.common.events.ActiveRangeChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.utils.log.PsdkLogger
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.TimelineManager
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.veltavo.player.timelinemanager.openSubscription

/**
 * Class responsible for coordinating events and other data coming from legacy components to the TimelineManager,
 * and a vice versa
 */
internal class TimelineCoordinator(
    private val timelineManager: TimelineManager,
    private val eventPublisher: EventPublisher,
    private val eventConsumer: PlayerEvents,
    private val uiCoroutineScope: CoroutineScope,
    backgroundCoroutineScope: CoroutineScope,
) {
    /**
     * Most recent timeline from the timeline update stream; it stays null until the first update,
     * and while null no active range change is published.
     */
    private var timeline: Timeline? = null

    /**
     * Set false on ContentLoadRequestedEvent and true on StreamLoadedEvent; it decides whether a
     * SeekStartEvent is forwarded to the manager.
     */
    private var isPlaying = false

    init {
        // Each stream gets its own child coroutine so one endless consumeEach loop does not block
        // the others; all of them stop when the background scope is cancelled.
        backgroundCoroutineScope.launch {
            launch {
                eventConsumer.timelineUpdateObservable.openSubscription().consumeEach { event ->
                    timeline = event.timeline
                }
            }
            launch {
                eventConsumer.playbackProgressObservable.openSubscription().consumeEach { event ->
                    PsdkLogger.debug("Playback Progress Event position: ${event.playheadData.streamPlayheadMs}")
                    timelineManager.seekTo(position = StreamTime.normalize(event.playheadData.streamPlayheadMs))
                }
            }
            launch {
                eventConsumer.playbackStateEventsObservable.openSubscription().consumeEach { event ->
                    when (event) {
                        is PlayerEvent.ContentLoadRequestedEvent -> isPlaying = false
                        is PlayerEvent.StreamLoadedEvent -> isPlaying = true
                        is PlayerEvent.SeekStartEvent -> {
                            // A seek that starts after a content load request but before the
                            // stream has loaded is not forwarded, yet the playback state mapping
                            // below still runs for it.
                            if (isPlaying) {
                                timelineManager.seekTo(position = StreamTime.normalize(event.intendedSeekPosition))
                            }
                        }
                        else -> Unit
                    }

                    // Runs for every playback-state event, including the ones handled in the when
                    // above.
                    val action = mapEventToAction(event)
                    action?.let {
                        timelineManager.setPlaybackState(action)
                    }
                }
            }
            launch {
                // Suspends for as long as the flow emits, routing each value through the sink
                // below.
                timelineManager.activeRangeState.collect(ActiveRangeStateSink())
            }
        }
    }

    private inner class ActiveRangeStateSink : FlowCollector<ActiveRangeState?> {
        override suspend fun emit(value: ActiveRangeState?) {
            handleRange(value)
        }

        private suspend fun handleRange(activeRangeState: ActiveRangeState?) {
            // Null states are ignored, so a null emission neither publishes nor clears anything.
            activeRangeState?.let {
                PsdkLogger.debug("ActiveRangeState: $activeRangeState")
                onActiveRangeChanged(activeRangeState)
            }
        }
    }

    private fun onActiveRangeChanged(activeRangeState: ActiveRangeState) {
        val timeline = this.timeline
        if (timeline != null) {
            // Looks up the legacy leaf range by the manager's alias; if none matches, nothing is
            // published.
            val rangeChangeEvent = timeline.findLeafRange(activeRangeState.activeRangeAlias)?.let { range ->
                PsdkLogger.debug("Corresponding Legacy Range: $range for TimelineManager Range: ${activeRangeState.activeRangeAlias}")
                ActiveRangeChangeEvent(
                    range = range,
                    atRangeStart = activeRangeState.isPlayedFromRangeStart()
                )
            }
            rangeChangeEvent?.let { event ->
                uiCoroutineScope.launch {
                    eventPublisher.publish(event)
                }
            }
        }
    }

    /**
     * Maps a player event to the playback state to set on the TimelineManager, or null to leave it unchanged.
     */
    private fun mapEventToAction(playerEvent: PlayerEvent): PlaybackState? {
        // For example, PlaybackStartedEvent leaves the state unchanged, while any event not
        // listed, such as SeekStartEvent or ContentLoadRequestedEvent, sets Paused.
        return when (playerEvent) {
            is PlayerEvent.StreamLoadedEvent,
            is PlayerEvent.PlaybackStartedEvent,
            is PlayerEvent.PlayheadUpdatedEvent -> null

            is PlayerEvent.PlaybackEndedEvent -> PlaybackState.Playing
            else -> PlaybackState.Paused
        }
    }
}
