package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.PlayerDimensions
import kotlinx.coroutines.flow.Flow as f
import kotlinx.coroutines.flow.StateFlow as k0
import kotlinx.coroutines.Deferred as t0

/**
 * Live sources next to fixed values taken once; initialPlayhead does not follow playhead.
 */
internal class PlaybackSnapshot(
    val end: t0<StreamState>,
    val activeMaterial: f<PlaybackSegment>,
    val playerState: k0<PlayerState>,
    val playhead: k0<Playhead>,
    private val volumeState: k0<Int>,
    val initialPlayhead: Playhead,
    val streamForm: StreamForm,
    val playbackId: String,
    val isLive: Boolean,
    val playerViewDims: PlayerDimensions,
    val contentId: String?,
    val metadata: Duration2?,
    val sessionId: String?
) {
    /**
     * Reads the current value at each access, so repeated reads may differ.
     */
    val volume: Int get() = volumeState.value
}
