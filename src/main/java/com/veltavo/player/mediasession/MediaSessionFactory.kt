package com.veltavo.player.mediasession

import android.content.Context
import androidx.media3.common.Player
import androidx.media3.session.MediaSession

class MediaSessionFactory(private val context: Context) {
    /**
     * Creates and returns a new instance of MediaSession.
     * @param player The player to be used for the media session.
     * @param mediaSessionWrapper The callback to be used for the media session.
     * @return A new instance of MediaSession.
     */
    fun createMediaSession(
        player: Player,
        mediaSessionWrapper: MediaSessionCallback,
    ): MediaSession {
        // A new session is built on every call; releasing it is left to the caller.
        return MediaSession.Builder(context, player)
            .setCallback(mediaSessionWrapper)
            .build()
    }
}
