/*
 * Exposes two read-only flows: active range changes, each with its completion gate, and
 * programmatic seek requests.
 */
package com.ralranex.beam.player.timelinemanager.core.boundarydetector

import com.ralranex.beam.player.timelinemanager.core.seekmediator.models.SeekOutcome
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.ActiveRangeState
import kotlinx.coroutines.flow.Flow

interface BoundaryStreams {
    val activeRangeFlow: Flow<ActiveRangeState>
    val seekRequestFlow: Flow<SeekOutcome.ProgrammaticSeek>

}
