/*
 * Bundles one playback's fixed identifiers and dimensions with live flows for player state,
 * playhead, active material and stream end, for Gemius tracking to read.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.PlayerDimensions
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.Deferred

internal class PlaybackSnapshot(
    val end: Deferred<StreamState>,
    val activeMaterial: Flow<PlaybackSegment>,
    val playerState: StateFlow<PlayerState>,
    val playhead: StateFlow<Playhead>,
    private val volumeState: StateFlow<Int>,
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
     * Reads the current value on each access, so it reflects volume changes after construction.
     */
    val volume: Int get() = volumeState.value
}
