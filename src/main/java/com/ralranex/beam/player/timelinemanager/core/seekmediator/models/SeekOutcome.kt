package com.ralranex.beam.player.timelinemanager.core.seekmediator.models

import com.ralranex.beam.player.timelinemanager.common.core.StreamTime

/**
 * Describes the outcome of a seek decision.
 */
sealed class SeekOutcome {
    /**
     * Indicates that no seek behavior apply for the interval.
     */
    data object NoSeek : SeekOutcome()

    /**
     * Indicates a programmatic seek to a destination.
     *
     * @property destinationMs Destination timeline position in milliseconds.
     * @property reason Why the seek happened.
     */
    data class ProgrammaticSeek(
        /** Destination timeline position in milliseconds. */
        val destinationMs: StreamTime,
        /** Why the seek happened. */
        val reason: SeekReason
    ) : SeekOutcome()
}
