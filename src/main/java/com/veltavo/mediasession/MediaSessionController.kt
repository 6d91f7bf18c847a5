/*
 * Builds a media session and its connector around the local player and reports what the session
 * does as MediaSessionAction events. attachSession creates and activates the session and wires a
 * connector to a wrapped player; release undoes this. The wrapped player passes each play, pause,
 * rewind, fast forward, seek or stop call to the real player, or to a seek mediator, and then
 * publishes the matching action on the controller's single subject, which events exposes. Seek
 * positions are converted from stream time to content time through the position tracker, and
 * metadata is built by the mapper on request.
 */
package com.veltavo.mediasession

import android.support.v4.media.session.MediaSessionCompat
import com.veltavo.ads.ssai.CastPositionTracker
import com.veltavo.exoplayer.SeekController
import com.veltavo.mediasession.metadata.MediaMetadataMapper
import com.veltavo.utils.log.DiscoLogger as PlayerLogger
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.core.PlaybackOrigin
import com.veltavo.videoplayer.common.core.SeekRequest
import com.veltavo.videoplayer.common.mediasession.MediaSessionAction
import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

//region private typealias
private typealias EventSubject = PublishSubject<MediaSessionAction>
//endregion

/**
 * Controller to manage pipeline of media session and media button events outward to our API
 * consumers.
 */
class MediaSessionController(
    private val mediaSessionProvider: MediaSessionProvider,
    private val positionTimeConverter: CastPositionTracker,
    private val metadataMapper: MediaMetadataMapper
) {

    //region private properties
    private val eventSubject: EventSubject = PublishSubject.create()
    //endregion

    //region public properties
    /**
     * Emits click events for media button clicks and media session actions
     */
    val events: Observable<MediaSessionAction> by lazy { eventSubject }

    // Null until attachSession has run and again after release; the connector follows the same
    // lifecycle.
    var mediaSession: MediaSessionCompat? = null
        private set

    var connector: MediaSessionConnector? = null
        private set
    //endregion

    //region private functions
    private fun createConnector(
        mediaSessionCompat: MediaSessionCompat,
        localPlayer: Player?,
        mediaItem: MediaItem,
        seekMediator: SeekController? = null
    ) =
        mediaSessionProvider.createConnector(mediaSessionCompat).apply {
            // A null player gives the connector no player, because wrapPlayer maps null to null.
            setPlayer(wrapPlayer(localPlayer, seekMediator))
            setEnabledPlaybackActions(PlaybackActions.enabledActions())
            // When the item has no content model, no metadata provider is installed.
            mediaItem.contentModel?.let { setMetadataProvider(it) }
        }

    // Routing the connector through this wrapper is what makes session commands appear on events
    // as well as reach the player.
    private fun wrapPlayer(player: Player?, seekMediator: SeekController? = null): Player? {
        return when (player) {
            null -> null
            else -> MediaSessionForwardingPlayer(player, this, seekMediator)
        }
    }

    private fun MediaSessionConnector.setMetadataProvider(contentModel: MediaItem.ContentModel) {
        // The lambda runs whenever the connector asks for metadata, so the duration comes from the
        // player's current state each time.
        this.setMediaMetadataProvider { player ->
            metadataMapper.buildMetadata(contentModel, player)
        }
    }
    //endregion

    //region public functions
    fun attachSession(player: Player?, mediaItem: MediaItem, seekMediator: SeekController? = null) {
        // The connector is created inside apply, so it is set only when a session was returned,
        // and the session becomes active only after the connector is wired.
        mediaSession = mediaSessionProvider.createMediaSession()?.apply {
            connector = createConnector(this, player, mediaItem, seekMediator)
            isActive = true
        }
    }


    // The player and metadata provider are detached before the session is deactivated and
    // released; the null-safe calls let release run more than once.
    fun release() {
        connector?.setPlayer(null)
        connector?.setMediaMetadataProvider(null)
        connector = null
        mediaSession?.isActive = false
        mediaSession?.release()
        mediaSession = null
    }
    //endregion

    companion object {
        /** Metadata for [contentModel] from [controller]'s mapper (MediaSessionMetadataProvider). */
        @JvmStatic
        fun buildMetadata(controller: MediaSessionController, contentModel: MediaItem.ContentModel, player: Player) =
            controller.metadataMapper.buildMetadata(contentModel, player)
    }

    /**
     * Will be returned as a wrapped player to all API consumers that wish to get access to
     * localPlayer or MediaSession
     *
     * Play/pause/seek/etc. calls made through this player are also sent out as MediaSession events.
     * The rest of the calls go to and from Player normally.
     */
    private class MediaSessionForwardingPlayer(
        private val localPlayer: Player,
        private val controller: MediaSessionController,
        private val seekMediator: SeekController? = null // variable defaults to null
    ) : ForwardingPlayer(localPlayer) {
        /**
         * Reads the controller's subject on each access, so every wrapped player emits into the
         * one events stream.
         */
        private val eventSubject: EventSubject get() = controller.eventSubject

        /**
         * The player call runs first, so subscribers receive the action only after the player has
         * been told.
         */
        override fun pause() {
            super.pause()
            PlayerLogger.debug("MediaSession dispatchPause")
            eventSubject.onNext(MediaSessionAction.Pause)
        }

        override fun play() {
            super.play()
            PlayerLogger.debug("MediaSession dispatchPlay")
            eventSubject.onNext(MediaSessionAction.Play)
        }

        override fun seekBack() {
            super.seekBack()
            PlayerLogger.debug("MediaSession dispatchRewind")
            eventSubject.onNext(MediaSessionAction.Rewind)
        }

        override fun seekForward() {
            super.seekForward()
            PlayerLogger.debug("MediaSession dispatchFastForward")
            eventSubject.onNext(MediaSessionAction.FastForward)
        }

        override fun seekTo(mediaItemIndex: Int, positionMs: Long) {
            // The difference between the requested and current stream positions is added to the
            // converted current position: positionMs 70000, currentPosition 50000 and a converted
            // position of 30000 give 50000 in content time.
            val localPosition = controller.positionTimeConverter.adjustPositionForCast(localPlayer.currentPosition)
            val remotePositionInContentMs = positionMs - localPlayer.currentPosition + localPosition

            // While the mediator is mediating, the seek goes to it as a user-origin request and
            // the player is not moved directly.
            if (seekMediator != null && seekMediator.isMediating()) {
                val seekRequest = SeekRequest(
                    localPosition,
                    remotePositionInContentMs,
                    PlaybackOrigin.USER
                )
                seekMediator.requestSeek(seekRequest)
            } else {
                super.seekTo(mediaItemIndex, positionMs)
            }

            PlayerLogger.debug("MediaSession dispatchSeekTo positionMs in stream time: $positionMs, content time: $remotePositionInContentMs")
            // The Seek event always carries the content-time position, whichever branch handled
            // the seek.
            eventSubject.onNext(MediaSessionAction.Seek(remotePositionInContentMs))
        }

        override fun stop() {
            super.stop()
            PlayerLogger.debug("MediaSession dispatchStop")
            eventSubject.onNext(MediaSessionAction.Stop)
        }
    }
}
