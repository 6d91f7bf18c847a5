package com.veltavo.utils

import com.veltavo.videoplayer.BehaviorStateHolder
import com.veltavo.videoplayer.common.core.PlaybackState
import io.reactivex.Observable

/**
 * Hands the session's playback state to code outside the player (host apps, plugins).
 */
class VideoPlayerBridge(private val playbackState: BehaviorStateHolder<PlaybackState>) {
    fun observePlaybackState(): Observable<PlaybackState> = playbackState.observable

    fun currentPlaybackState(): PlaybackState? = playbackState.value
}
