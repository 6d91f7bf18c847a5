/*
 * Maps an ExoPlayer playback state and the playWhenReady flag to a single PlayerEvent. READY is
 * the only state where the flag changes the result. Every state not listed, such as STATE_IDLE,
 * yields PlayerReleasedEvent.
 */
package com.veltavo.player.exoplayer.mappers

import androidx.media3.common.Player
import com.veltavo.player.common.events.PlayerEvent

class PlayerStateMapper(private val exoPlayerState: Int,
                        private val playWhenReady: Boolean) {
    fun toPlayerEvent(): PlayerEvent =
        when (exoPlayerState) {
            Player.STATE_ENDED -> PlayerEvent.PlaybackCompletedEvent()
            Player.STATE_READY -> {
                if (playWhenReady) {
                    PlayerEvent.PlaybackEndedEvent()
                } else {
                    PlayerEvent.PlaybackResumedEvent()
                }
            }
            Player.STATE_BUFFERING -> PlayerEvent.PlaybackPausedEvent()
            else -> PlayerEvent.PlayerReleasedEvent()
        }
}
