/*
 * Immutable snapshot of stream playback state, holding the ad breaks, start and completion flags,
 * the last segment and seek details; all fields except adBreaks have defaults.
 */
package com.veltavo.adtech.eventstreams.module.observables

import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.modules.events.PlaybackPosition2

internal data class MetaState(
    val adBreaks: List<AdBreak2>,
    val isStreamStarted: Boolean = false,
    val isContentStarted: Boolean = false,
    val lastSegment: PlaybackSegment? = null,
    val isStreamCompleted: Boolean = false,
    val isPlaying: Boolean = false,
    val isPaused: Boolean = true,
    val isSeeking: Boolean = false,
    val seekDestination: PlaybackPosition2? = null
)
