/*
 * Builds the per-stream boundary-detection pipeline for the configured strategy. For the
 * playhead-based strategy it creates three shared flows and gives the same instances to both a
 * BoundaryDetector, wrapped in a BoundaryDetectorDelegate as the listener, and a
 * PlayheadPositionBoundaryDetector. The heartbeat and range-end epsilon durations are packed into
 * a BoundaryDetectorConfig.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.BoundaryDetector
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.BoundaryDetectorDelegate
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.BoundaryDetectorFactory
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.BoundaryStreams
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.models.BoundaryDetectionStrategy
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased.models.BoundaryDetectorConfig
import com.ralranex.beam.player.timelinemanager.core.seekmediator.SeekHandler
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.PlaybackState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The strategy and durations are fixed per factory, while each createBoundaryDetector call builds
 * new flows and detectors for one stream.
 */
class PlayheadPositionBoundaryDetectorFactory(
    private val boundaryDetectionStrategy: BoundaryDetectionStrategy,
    private val heartbeatDurationMs: Duration2,
    private val detectRangeEndEpsilonMs: Duration2) : BoundaryDetectorFactory {

    /**
     * The when is used as an expression, so it must cover every BoundaryDetectionStrategy value,
     * and a new value needs its own branch here.
     */
    override fun createBoundaryDetector(
        timelineState: StateFlow<TimelineGroup?>,
        playbackState: StateFlow<PlaybackState>,
        playheadMs: SharedFlow<StreamTime>,
        seekMediatorManager: SeekHandler,
        streamScope: CoroutineScope): BoundaryStreams = when (boundaryDetectionStrategy) {
        BoundaryDetectionStrategy.PLAYHEAD_BASED -> {
            // The same flow instances are shared by the boundary detector and the playhead detector.
            val activeRangeChangeFlow = MutableSharedFlow<ActiveRangeState>()
            // With default arguments a MutableSharedFlow has no replay and no buffer, so values
            // emitted before anyone collects are lost.
            val programmaticSeekRequestFlow = MutableSharedFlow<SeekOutcome.ProgrammaticSeek>()
            // Kept separate from the incoming playheadMs flow; both detectors receive this same
            // instance.
            val updatedPlayheadPositionFlow = MutableSharedFlow<StreamTime>()
            // This detector is the value of the branch and becomes the returned BoundaryStreams.
            // The three flows passed below must be the same objects given to BoundaryDetector, or
            // the two sides would not share data.
            PlayheadPositionBoundaryDetector(
                timelineState = timelineState,
                playbackState =  playbackState,
                playheadMs =  playheadMs,
                streamScope = streamScope,
                config = BoundaryDetectorConfig(
                    heartbeatDurationMs = heartbeatDurationMs,
                    detectRangeEndEpsilonMs = detectRangeEndEpsilonMs),
                listener = BoundaryDetectorDelegate(
                    BoundaryDetector(
                        seekMediatorManager = seekMediatorManager,
                        activeRangeState = activeRangeChangeFlow,
                        programmaticSeekRequests = programmaticSeekRequestFlow,
                        updatedPlayheadPositionMs = updatedPlayheadPositionFlow
                    )
                ),

                activeRangeFlow = activeRangeChangeFlow,
                seekRequestFlow = programmaticSeekRequestFlow,
                updatedPlayheadPositionMs = updatedPlayheadPositionFlow
            )
        }
    }
}
