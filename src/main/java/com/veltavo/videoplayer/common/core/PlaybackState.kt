/*
 * Sealed set of player states: stateless phases are singleton objects, while errors, content
 * resolution and seeks carry data in data classes, so callers branch on the type and read the
 * payload.
 */
package com.veltavo.videoplayer.common.core

import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.utils.PlayerErrorCode as PlayerError

sealed class PlaybackState {
    object Initialized : PlaybackState()
    object Loading : PlaybackState()
    object Started : PlaybackState()
    object Playing : PlaybackState(){
        /**
         * Playing is a singleton, so this value is shared by every reference to it and keeps its
         * last assignment.
         */
        var defaultInitiator: PlaybackInitiator = PlaybackInitiator.USER
    }
    object Paused : PlaybackState()
    object Buffering : PlaybackState()
    object Completed : PlaybackState()
    object Stopped : PlaybackState()
    object Idle : PlaybackState()
    data class VideoError(
        val playerErrorType: PlayerError,
        val exception: Exception,
        val message: String?,
        val shouldBeReported: Boolean = true,
        val isHandled: Boolean = false
    ) : PlaybackState()

    data class ContentResolveStart(val mediaItem: MediaItem, val sessionId: String) : PlaybackState()
    data class SeekStart(val startPositionMs: Long, val endPositionMs: Long) : PlaybackState()
    object SeekEnd : PlaybackState()
}
