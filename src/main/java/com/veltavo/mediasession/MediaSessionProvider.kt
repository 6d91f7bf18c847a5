/*
 * Creates a platform media session wrapped as MediaSessionCompat, and a connector for it whose
 * media button handler claims fast-forward and rewind key events.
 */
package com.veltavo.mediasession

import android.content.Context
import android.content.Intent
import android.media.session.MediaSession
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

class MediaSessionProvider(private val context: Context) {
    fun createMediaSession() = MediaSessionCompat.fromMediaSession(
        context,
        MediaSession(context, "StreamPlayer")
    )

    fun createConnector(mediaSessionCompat: MediaSessionCompat) =
        MediaSessionConnector(mediaSessionCompat).apply {
            setMediaButtonEventHandler(::isSeekButtonEvent)
        }

    companion object {
        // Fast forward and rewind media button events are reported as handled,
        // so they do not reach the forwarding mediaSession.
        fun isSeekButtonEvent(player: Player, mediaButtonEvent: Intent): Boolean {
            // An intent without a key event yields a null key code, so the handler returns false
            // and leaves that button unhandled.
            val action =
                mediaButtonEvent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)?.keyCode
            return action == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
                    action == KeyEvent.KEYCODE_MEDIA_REWIND
        }
    }
}
