/*
 * Tracks which leaf of a timeline the playhead is in and tells a BoundaryTransitionHandler when
 * that changes. Coroutines in streamScope collect the timeline, the playback state, playhead ticks
 * and re-sync positions, and they update shared mutable state. Each playhead tick compares the
 * tick against the current leaf and emits exit and transition callbacks on a crossing. While
 * playing, it also schedules a delayed switch so the next leaf activates near its start and not at
 * a later tick. Every listener callback runs in its own coroutine in streamScope.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.extensions.containsTime
import com.ralranex.beam.player.timelinemanager.common.extensions.findLeafAt
import com.ralranex.beam.player.timelinemanager.common.extensions.isAtRangeStart
import com.ralranex.beam.player.timelinemanager.common.models.timeline.LeafMarker
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.BoundaryStreams
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.BoundaryTransitionHandler
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased.models.BoundaryDetectorConfig
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Detects when the playhead crosses leaf boundaries and reports transitions to the listener.
 */
internal class PlayheadPositionBoundaryDetector(
    private val timelineState: StateFlow<TimelineGroup?>,
    private val playbackState: StateFlow<PlaybackState>,
    private val playheadMs: SharedFlow<StreamTime>,
    private val streamScope: CoroutineScope,
    private val config: BoundaryDetectorConfig,
    /** Playhead updates that re-sync the current leaf range without notifying the listener. */
    private val updatedPlayheadPositionMs: SharedFlow<StreamTime>,
    private val taskScheduler: TaskScheduler = DelayedTaskScheduler(streamScope),
    /** Callback when switching from one leaf range to the other. */
    val listener: BoundaryTransitionHandler,
    override val activeRangeFlow: SharedFlow<ActiveRangeState>,
    override val seekRequestFlow: SharedFlow<SeekOutcome.ProgrammaticSeek>,
) : BoundaryStreams {
    /**
     * These fields are shared by the collectors and the scheduled switch task, and they hold the
     * latest known values.
     */
    private var timeline: TimelineGroup? = null
    private var leafRange: LeafMarker? = null
    private var playing: Boolean = false
    /**
     * leafRange is only set after this field is set, so findLeafRange never does arithmetic on
     * this sentinel.
     */
    private var lastPlayheadMs: StreamTime = StreamTime(Long.MIN_VALUE)

    init {
        launchCollectors()
    }

    /**
     * Schedules the next leaf range switch for the given playhead while playing.
     */
    fun scheduleLeafForPlayhead(playhead: StreamTime) {
        // Nothing is scheduled while paused, and setPlaying reschedules when playback resumes.
        if (playing) {
            val next = findLeafRange(playhead) ?: return
            scheduleLeafActivation(playhead, next)
        }
    }

    fun cancelScheduledTask() = taskScheduler.cancel()

    /**
     * Looks ahead by one heartbeat plus epsilon. For example, with playhead 8000, heartbeat 1000
     * and epsilon 50 it probes 9050. If 9050 is still inside the current leaf it returns null.
     * Otherwise it returns the leaf at 9050, if there is one.
     */
    fun findLeafRange(playhead: StreamTime): LeafMarker? {
        val tl = timeline ?: return null
        // Returns null before any leaf has been established.
        leafRange ?: return null
        val playheadPlusHeartbeat = playhead + config.heartbeatDurationMs + config.detectRangeEndEpsilonMs
        val currentRange = leafRange
        val next = when {
            // If the playhead is still within the current range, keep it, don't flip
            currentRange != null && containsTime(currentRange, playheadPlusHeartbeat) -> null
            // Otherwise we're out of the range and we need to switch
            else -> findLeafAt(tl, playheadPlusHeartbeat)
        }
        return next
    }


    private fun launchCollectors() {
        streamScope.launch {
            // Null timelines are ignored, so the previous timeline stays in use.
            launch { timelineState.collect { timeline -> if (timeline != null) setTimeline(timeline) } }
            launch { playbackState.collect { setPlaying(it is PlaybackState.Playing) } }
            launch { playheadMs.collect { updatePlayhead(it) } }
            launch {
                // A re-sync replaces the leaf and playhead directly, without calling the listener.
                // It is ignored when no timeline is set or no leaf covers the position.
                updatedPlayheadPositionMs.collect { playhead ->
                    timeline?.let { tl ->
                        findLeafAt(tl, playhead)?.let { point ->
                            lastPlayheadMs = playhead
                            leafRange = point
                            // Cancels any switch planned for the old position before scheduling
                            // from the new one.
                            cancelScheduledTask()
                            scheduleLeafForPlayhead(playhead)
                        }
                    }
                }
            }
        }
    }

    private fun setPlaying(isPlaying: Boolean) {
        if (isPlaying != playing) {
            playing = isPlaying
            // Resumes the look-ahead from the last known playhead. Pausing drops any pending
            // switch.
            if (isPlaying) scheduleLeafForPlayhead(lastPlayheadMs) else cancelScheduledTask()
        }
    }

    private fun updatePlayhead(newPlayheadMs: StreamTime) {
        val tl = timeline ?: return
        lastPlayheadMs = newPlayheadMs
        // Detect crossing to a different leaf range
        val currentLeaf = leafRange
        // A flip happens when no leaf is known yet or when the tick falls outside the current
        // leaf.
        val needToFlip = currentLeaf == null || !containsTime(currentLeaf, newPlayheadMs)
        if (needToFlip) {
            // The exit for the old leaf is sent before the transition. The transition still
            // receives the old leaf as previous, because leafRange is reassigned only afterwards.
            leafRange?.let { oldLeaf -> clearLeafRange(oldLeaf) }
            val newLeaf = findLeafAt(tl, newPlayheadMs)
            newLeaf?.let { switchLeafRange(leafRange, it, isAtRangeStart(it, newPlayheadMs)) }
            // leafRange becomes null when no leaf covers the tick, and the next tick then forces a
            // flip.
            leafRange = newLeaf
        }
        // Runs on every tick, not only on a flip.
        scheduleLeafForPlayhead(newPlayheadMs)
    }

    private fun scheduleLeafActivation(playhead: StreamTime, nextLeaf: LeafMarker) {
        // The delay aims to fire epsilon before the next leaf starts. For example, start 10000,
        // playhead 8000 and epsilon 50 give 1950.
        val backoff = nextLeaf.start - playhead - config.detectRangeEndEpsilonMs
        taskScheduler.schedule(backoff.durationMs) { setLeafRangeAndSwitch(nextLeaf) }
    }

    private fun setLeafRangeAndSwitch(newLeaf: LeafMarker) {
        leafRange?.let { oldLeaf -> removeLeafRange(oldLeaf) }
        // A scheduled switch always reports that it is at the start of the range.
        switchLeafRange(leafRange, newLeaf, isAtRangeStart = true)
        leafRange = newLeaf
    }

    private fun setTimeline(newTimeline: TimelineGroup) {
        timeline = newTimeline
    }

    // Listener notifications, each launched in the stream scope

    fun removeLeafRange(leafRange: LeafMarker) {
        // The handler's onBoundaryEntered is called with the leaf being replaced.
        streamScope.launch { listener.onBoundaryEntered(leafRange) }
    }

    fun switchLeafRange(previous: LeafMarker?, currentLeafRange: LeafMarker, isAtRangeStart: Boolean) {
        streamScope.launch { listener.onBoundaryTransition(previous, currentLeafRange, isAtRangeStart) }
    }

    fun clearLeafRange(leafRange: LeafMarker) {
        streamScope.launch { listener.onBoundaryExited(leafRange) }
    }
}
