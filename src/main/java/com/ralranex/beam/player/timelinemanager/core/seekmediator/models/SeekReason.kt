package com.ralranex.beam.player.timelinemanager.core.seekmediator.models

/**
 * Why a programmatic seek is made.
 */
enum class SeekReason {
    /** A seek was redirected into an ad break; once it is watched, playback returns to the seek's destination. */
    SNAPBACK,
}
