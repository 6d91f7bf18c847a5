/*
 * Implements cast commands against whichever session the SessionManager reports as current, looked
 * up afresh on every call. Queries fall back to false and controls do nothing when there is no
 * session or remote media client. Loading is handed to CastMediaLoader.
 */
package com.veltavo.player.cast.command

import com.veltavo.player.cast.CastMediaLoader
import com.veltavo.player.cast.data.CastContentData
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.framework.SessionManager

internal class CastCommandHandlerImpl(
    private val sessionManager: SessionManager,
    private val castMediaLoader: CastMediaLoader
) : CastCommandHandler {

    override fun isCastPlaying(): Boolean {
        return sessionManager.currentCastSession?.remoteMediaClient?.isPlaying ?: false
    }

    override fun isCasting(): Boolean {
        return sessionManager.currentCastSession?.isConnected ?: false
    }

    override fun isPlayingAd(): Boolean {
        return sessionManager.currentCastSession?.remoteMediaClient?.isPlayingAd ?: false
    }

    override fun load(castContentData: CastContentData) {
        castMediaLoader.load(castContentData)
    }

    override fun pauseCast() {
        sessionManager.currentCastSession?.remoteMediaClient?.pause()
    }

    override fun playCast() {
        sessionManager.currentCastSession?.remoteMediaClient?.play()
    }

    /**
     * Only the position is set on the seek options; other options keep the builder's defaults.
     */
    override fun seekCastTo(positionMs: Long) {
        sessionManager.currentCastSession?.remoteMediaClient?.run {
            seek(MediaSeekOptions.Builder().setPosition(positionMs).build())
        }
    }

    /**
     * Ends the session only while it is connected; true asks the receiver application to stop too.
     */
    override fun stopCast() {
        if (isCasting()) {
            sessionManager.endCurrentSession(true)
        }
    }
}
