package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekHandler
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.PlaybackState
import kotlinx.coroutines.flow.SharedFlow as a0
import kotlinx.coroutines.flow.StateFlow as k0
import kotlinx.coroutines.CoroutineScope as m0

/**
 * Builds a detector from timeline, playback state and playhead inputs. coroutineHolder is the
 * scope its work runs in.
 */
interface BoundaryDetectorFactory {
    fun createBoundaryDetector(
        activeTimeline: k0<TimelineGroup?>,
        playbackState: k0<PlaybackState>,
        updatedPlayheadPositionMs: a0<StreamTime>,
        seekMediatorManager: SeekHandler,
        coroutineHolder: m0
    ): BoundaryStreams
}
