/*
 * Declares how a boundary detector is built from the active timeline, the playback state, playhead
 * updates, a seek handler and a coroutine scope. The result is exposed only as BoundaryStreams,
 * that is, its range and seek flows.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekHandler
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.PlaybackState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.CoroutineScope

interface BoundaryDetectorFactory {
    fun createBoundaryDetector(
        activeTimeline: StateFlow<TimelineGroup?>,
        playbackState: StateFlow<PlaybackState>,
        updatedPlayheadPositionMs: SharedFlow<StreamTime>,
        seekMediatorManager: SeekHandler,
        coroutineHolder: CoroutineScope
    ): BoundaryStreams
}
