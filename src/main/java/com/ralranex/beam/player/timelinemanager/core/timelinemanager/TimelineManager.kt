/*
 * Contract a player uses to drive a stream's timeline. The player pushes metadata and playback
 * state in, and reads the timeline, the active range and programmatic seeks out as flows.
 */
package com.ralranex.beam.player.timelinemanager.core.timelinemanager

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekDecision
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekRequest
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.PlaybackState
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamMetadata
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Builds the ad and content timeline of a stream, tracks the range the playhead is in and
 * mediates seeks against it.
 */
interface TimelineManager {
    /**
     * Nullable: holds null while no timeline has been built.
     */
    val timeline: StateFlow<TimelineGroup?>

    /**
     * Nullable: holds null while no active range is known.
     */
    val activeRangeState: StateFlow<ActiveRangeState?>

    /**
     * Carries seeks the manager starts itself, such as the SNAPBACK return after a redirected ad
     * break.
     */
    val seekEvents: SharedFlow<SeekOutcome.ProgrammaticSeek>

    /**
     * Returns a SeekDecision for the request, which may allow the seek or redirect it into an ad
     * break.
     */
    fun seek(seekRequest: SeekRequest): SeekDecision

    fun prepare()

    fun seekTo(position: StreamTime)

    fun destroy()

    fun setStreamMetadata(streamMetadata: StreamMetadata)

    fun setPlaybackState(playbackState: PlaybackState)
}
