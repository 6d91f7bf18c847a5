/*
 * Converts an ExoPlayer playback state plus the playWhenReady flag into the player's own
 * PlaybackState.
 */
package com.veltavo.videoplayer

import com.veltavo.videoplayer.common.core.PlaybackState
import com.google.android.exoplayer2.Player

internal class ExoStateMapper(
        private val exoPlayerState: Int,
        private val playWhenReady: Boolean
) {

    /**
     * STATE_READY without playWhenReady maps to Paused; STATE_IDLE and unknown values map to
     * Initialized.
     */
    fun toPlayerState(): PlaybackState =
            when (exoPlayerState) {
                Player.STATE_BUFFERING -> {
                    PlaybackState.Loading
                }
                Player.STATE_READY -> {
                    // READY with playWhenReady set is the only case that maps to Playing;
                    // buffering maps to Loading whatever playWhenReady is.
                    if (playWhenReady) PlaybackState.Playing else PlaybackState.Paused
                }
                Player.STATE_ENDED -> {
                    PlaybackState.Completed
                }
                else -> {
                    PlaybackState.Initialized
                }
            }

}
