package com.veltavo.adtech.core.coordinator.observables

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.extensions.withLatestPair
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.events.PlayerEvent
import com.veltavo.adtech.core.coordinator.events.PlayheadEvent
import com.veltavo.adtech.core.coordinator.helpers.AdBreakLookup
import com.veltavo.adtech.core.coordinator.helpers.adBreakTimeWithin
import com.veltavo.adtech.core.coordinator.helpers.BrainState
import com.veltavo.adtech.core.coordinator.helpers.BrainStateDefaults
import com.veltavo.adtech.core.coordinator.helpers.resolvePlaybackState
import com.veltavo.adtech.core.coordinator.helpers.streamSnapshot
import com.veltavo.adtech.core.coordinator.helpers.StreamStateImpl as StreamState
import com.veltavo.adtech.core.coordinator.helpers.TimelineState
import com.veltavo.adtech.core.models.adjustForAdBreaks
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import io.reactivex.Observable

/**
 * Folds playhead events, with the latest timeline state, into one BrainState per event. The
 * skip(1) drops the seed state that scan emits first.
 */
fun coordinate(
    playerAdapterEvents: Observable<PlayerEvent>,
    timelineStateObservable: Observable<TimelineState>,
    config: CoordinatorConfig,
): Observable<BrainState> {
    val heartbeatStep = config.heartbeatStep
    val heartbeatFudgeFactor = config.heartbeatFudgeFactor
    val timelineLeeway = config.timelineLeeway
    val adBreakWillStartLookahead = config.adBreakWillStartLookahead
    // The timeline state is seeded with an empty value so that withLatestPair can pair the very
    // first playhead event.
    return playerAdapterEvents.ofType(PlayheadEvent::class.java)
        .withLatestPair(
            timelineStateObservable.startWith(TimelineState.EMPTY)
        )
        .scan(
            BrainStateDefaults.defaultState,
        ) { state: BrainState, (event: PlayheadEvent, timelineState: TimelineState) ->

            val isWithinSeekWindow = isWithinSeekWindow(heartbeatStep, heartbeatFudgeFactor, state.streamPosition, event.position)

            fun buildSeekState(): PlaybackPosition2 {
                val streamPosition = state.streamPosition.coerceAtLeast(Instant2(0))
                var streamDuration = state.streamDuration
                var contentDuration = state.contentDuration

                // only adjust stream duration and content duration when in seek window but not currently 'seeking' yet
                if (!state.isSeeking && isWithinSeekWindow && event.position > streamPosition) {
                    // A small forward jump during normal playback takes its elapsed time off the
                    // remaining durations. Ad time inside the jump is taken off stream duration
                    // only, and the whole jump off content duration. For example, a jump from 10s
                    // to 12s with 1s of ad gives stream -2s and content -2s.
                    streamDuration -= adBreakTimeWithin(streamPosition, event.position, timelineState.adBreaks)
                    contentDuration -= event.position.durationSince(streamPosition)
                }

                return streamSnapshot(
                    streamPosition = event.position,
                    contentPosition = event.position.adjustForAdBreaks(timelineState.adBreaks),
                    streamDuration = streamDuration,
                    contentDuration = contentDuration,
                    programDateTime = event.pdt
                )
            }

            val seekState = buildSeekState()

            val isStateChange = isStateChange(state, event)

            // Seeking stays true from a Seeking event until a Seeked event arrives. Events in
            // between do not clear it.
            val isSeeking = event is PlayerEvent.Seeking || (state.isSeeking && event !is PlayerEvent.Seeked)

            // During or at the end of a seek the horizon jumps to the new position. While playing
            // it moves ahead to position + step + leeway. In every other case it only moves
            // forward and never backwards.
            fun computeTargetPosition() = when {
                isSeeking || event is PlayerEvent.Seeked -> event.position
                isStateChange && event !is PlayerEvent.PlayerErrored -> {
                    maxOf(state.timelineHorizon, event.position + heartbeatStep + timelineLeeway)
                }

                else -> maxOf(state.timelineHorizon, event.position)
            }

            val targetPosition = computeTargetPosition()

            fun computeVisibleTimeline(): Pair<Int, List<TimelineEntry>> {
                val timelineMatch = timelineState.currentTimeline == state.timelineState.currentTimeline
                // The search restarts at index 0 if the timeline object changed or a seek was in
                // progress, because an index into the previous list may not apply.
                val searchFromIndex = if (timelineMatch && state.isSeeking.not()) state.timelineSearchFromIndex else 0

                // Timeline entries are only picked up when the target position lies ahead of the
                // timeline horizon by at most one heartbeat step (times the fudge factor).
                val shouldForceRefreshTimeline = (state.timelineHorizon < targetPosition &&
                    targetPosition.durationSince(state.timelineHorizon) <= (heartbeatStep * heartbeatFudgeFactor))
                // No entries are emitted during a seek or on the event that ends one.
                if (!isSeeking && !state.isSeeking && shouldForceRefreshTimeline) {
                    // loop through each of the entries from the current timeline, from the search from index until the
                    // current heartbeat, and pick up the ones that belong to the heartbeat.
                    val timelineSubList = timelineState.events
                        .withIndex()
                        .toList()
                        // starting from the search from index
                        .let { t ->
                            val offset = searchFromIndex
                            // Clamped so that a search index past the end gives an empty list
                            // rather than throwing.
                            t.subList(offset.coerceAtMost(t.size), t.size)
                        }
                        // skip the entries before the current timeline horizon
                        .dropWhile { it.value.at < state.timelineHorizon }
                        // keep only the entries before the target position
                        .takeWhile { timelineEntry ->
                            timelineEntry.value.at < targetPosition
                        }
                        .let {
                            // If a trigger time cutoff is set, drop the entries after it.
                            val currentPosition = timelineState.position
                            // A null position means no cutoff has been set, so all entries are
                            // kept.
                            if (currentPosition != null) {
                                it.filter {
                                    val timelineEntryTimestamp = it.value.at
                                    timelineEntryTimestamp <= currentPosition
                                }
                            } else {
                                it
                            }
                        }

                    if (timelineSubList.isNotEmpty()) {
                        // The next search starts right after the last entry emitted, so no entry
                        // is delivered twice.
                        val latestIndex = timelineSubList.last().index + 1
                        return latestIndex to timelineSubList.map { it.value }
                    }
                }
                // if there's no new timeline data in the heartbeat, return
                // the search from index as-is.
                return searchFromIndex to emptyList()
            }
            val (updatedTimelineSearchFromIndex, updatedVisibleTimeline) = computeVisibleTimeline()

            val adPosition = resolvePlaybackState(
                streamPosition = event.position,
                timelineInfo = timelineState.currentTimeline
            )

            val upcomingAdBreakStartState = AdBreakLookup.findAdBreakStart(
                streamPosition = event.position,
                lookahead = adBreakWillStartLookahead,
                adBreaks = timelineState.adBreaks,
            )

            // remaining timeline entries from the search from index, starting at the target position
            fun filterUpcomingTimeline(): List<TimelineEntry> {
                // On stream completion the entries at or after the target position are reported as
                // upcoming. This uses the previous search index.
                return timelineState.currentTimeline.events
                    .subList(
                        state.timelineSearchFromIndex.coerceAtMost(timelineState.currentTimeline.events.size),
                        timelineState.currentTimeline.events.size
                    )
                    .dropWhile { it.at < targetPosition }
            }

            val upcomingVisibleTimeline = when (event) {
                is PlayerEvent.StreamComplete -> {
                    filterUpcomingTimeline()
                }

                else -> emptyList()
            }

            // isPlaying comes from isStateChange, and isSeekEvent records the small forward step
            // that was detected.
            BrainState(
                playheadEvent = event,
                isPlaying = isStateChange,
                isSeeking = isSeeking,
                streamState = StreamState(
                    streamTime = seekState,
                    timelineContext = adPosition,
                    upcomingAdBreakStartState = upcomingAdBreakStartState,
                    isFullScreen = (event as? PlayerEvent.FullScreenChanged)?.fullScreen
                        ?: state.isFullScreen,
                    closedCaptions = (event as? PlayerEvent.ClosedCaptionsChanged)?.settings
                        ?: state.closedCaptions,
                    audioLanguage = (event as? PlayerEvent.AudioLanguageChanged)?.audioLanguage
                        ?: state.audioLanguage,
                    videoResolution = (event as? PlayerEvent.StreamQualityChanged)?.resolution
                        ?: state.videoResolution,
                ),
                timelineState = timelineState,
                timelineHorizon = targetPosition,
                isValidWindow = isWithinSeekWindow,
                timelineEntries = updatedVisibleTimeline,
                streamEndTimelineEntries = upcomingVisibleTimeline,
                timelineSearchFromIndex = updatedTimelineSearchFromIndex
            )
        }
        .skip(1)
}

// isWithinSeekWindow - the new position is ahead of the previous state's stream position by less than one step (times the fudge factor)
private fun isWithinSeekWindow(
    heartbeatStep: Duration2,
    fudgeFactor: Double,
    streamPosition: Instant2,
    position: Instant2,
): Boolean {
    // Only strictly forward moves count. A delta of zero or a backward move is never within the
    // window.
    val streamDelta = position.durationSince(streamPosition)
    // Check if both: current position greater than previous AND
    // difference is less than the heartbeatStep times a fudge factor
    return streamDelta > Duration2(0) && streamDelta < heartbeatStep * fudgeFactor
}

// isStateChange - determine whether the player is in a 'playing' state after this event
private fun isStateChange(
    state: BrainState,
    event: PlayheadEvent
) = when {
    // These events mean the player is not playing. Play means it is, and any other event keeps the
    // previous value.
    event is PlayerEvent.Pause ||
        event is PlayerEvent.Buffering ||
        event is PlayerEvent.Seeking ||
        event is PlayerEvent.Exit -> false
    event is PlayerEvent.Play -> true
    else -> state.isPlaying
}
