/*
 * Exposes a player to media session controllers through a wrapper that limits which commands
 * controllers see and reports each transport action as a PlaybackEvent. bindPlayer releases any
 * earlier session, works out the command set from the stream mode, the DVR flag and the
 * distraction-optimized state, wraps the player, and creates a new session with this object as its
 * callback. The availableCommands field is shared state: onConnect gives it to new controllers,
 * the wrapper returns it from getAvailableCommands, and applyStreamInfo recomputes it and pushes
 * it to connected controllers whenever the distraction state changes.
 */
package com.veltavo.player.mediasession

import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import androidx.media3.common.ForwardingPlayer
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSession.ControllerInfo
import androidx.media3.session.SessionCommands
import com.veltavo.player.automotive.AutomotiveVideoRestrictionProvider
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.models.MediaItem
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.isDVREnabled
import com.veltavo.player.config.PlayerConfig
import com.veltavo.player.events.EventPublisher
import com.veltavo.player.exoplayer.SeekRequestRelay
import com.veltavo.player.extension.isTelevision
import com.veltavo.player.mediasession.PlaybackCommands.createChannelCommands
import com.veltavo.player.mediasession.PlaybackCommands.createCommands
import com.veltavo.player.mediasession.PlaybackCommands.createEmptyCommands
import com.veltavo.player.mediasession.metadata.MediaMetadataMapper
import com.veltavo.player.timeline.StreamPositionResolver
import com.veltavo.player.timeline.TimelineTracker
import com.veltavo.player.utils.log.PsdkLogger

class MediaSessionCallback(
    private val mediaSessionProvider: MediaSessionFactory,
    private val playerTimeConversionUtil: StreamPositionResolver,
    private val metadataMapper: MediaMetadataMapper,
    private val eventPublisher: EventPublisher,
    private val playerConfig: PlayerConfig,
    private val automotiveVideoRestrictionProvider: AutomotiveVideoRestrictionProvider,
    private val seekRequestFactory: TimelineTracker,
    private val context: Context
) : MediaSession.Callback {

    private var session: MediaSession? = null
    /**
     * Null until the first bindPlayer resolves commands; while null, onConnect and the wrapper
     * fall back to the media3 defaults.
     */
    private var availableCommands: Player.Commands? = null
    /**
     * Read only for Channel mode, where true gives channel commands and false gives none;
     * bindPlayer resets it for each media item.
     */
    private var isDvrEnabled: Boolean = true

    // Fast-forward and rewind key events are reported as handled so the session does not process them.
    override fun onMediaButtonEvent(
        session: MediaSession,
        controllerInfo: ControllerInfo,
        intent: Intent
    ): Boolean {
        // The getParcelable overload used here is deprecated; a missing extra yields a null key
        // event, so the method returns false and the session handles the button as usual.
        @Suppress("DEPRECATION")
        val keyEvent = intent.extras?.getParcelable(Intent.EXTRA_KEY_EVENT) as KeyEvent?
        return keyEvent?.keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD ||
            keyEvent?.keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
    }

    override fun onConnect(
        session: MediaSession,
        controller: ControllerInfo
    ): MediaSession.ConnectionResult {
        return availableCommands?.let {
            MediaSession.ConnectionResult.AcceptedResultBuilder(session)
                .setAvailablePlayerCommands(it)
                .build()
        } ?: super.onConnect(session, controller)
    }

    private fun resolveAvailableCommands(
        streamInfo: StreamInfo,
        isDistractionOptimized: Boolean
    ) = if (isDistractionOptimized) {
        getDefaultCommands()
    } else {
        when (streamInfo.streamMode) {
            StreamMode.StartOverLive,
            StreamMode.StartOverOnNow ->
                createChannelCommands()

            // For example, a Channel item whose DVR flag is false gets no commands, while both
            // StartOver modes always get channel commands.
            StreamMode.Channel ->
                if (isDvrEnabled) {
                    createChannelCommands()
                } else {
                    createEmptyCommands()
                }
            // Vod and every other mode share the same set, which on a television device also
            // includes the previous and next item commands.
            StreamMode.Vod ->
                createCommands(isTelevision = context.isTelevision())
            else ->
                createCommands(isTelevision = context.isTelevision())
        }
    }

    private fun getDefaultCommands() = createEmptyCommands()

    private fun getSessionCommands(session: MediaSession): SessionCommands {
        // media3's default session commands (the custom player commands are set separately).
        return MediaSession.ConnectionResult.DEFAULT_SESSION_COMMANDS
    }

    // Function to wrap a player instance in a DispatchingPlayer.
    private fun wrapPlayer(
        player: Player,
        seekRequests: SeekRequestRelay?,
        mediaMetadata: MediaMetadata
    ) = DispatchingPlayer(player, this, seekRequests, mediaMetadata)

    fun bindPlayer(
        player: Player,
        mediaItem: MediaItem,
        streamInfo: StreamInfo,
        seekRequests: SeekRequestRelay?
    ) {
        // When the config forbids sessions, nothing is released or replaced, so an existing
        // session keeps its old player and commands.
        if (!playerConfig.allowMediaSessionCreation) return
        releaseSession()
        // This must run before resolveAvailableCommands, because Channel mode reads the flag.
        isDvrEnabled = mediaItem.isDVREnabled()
        availableCommands = resolveAvailableCommands(
            streamInfo = streamInfo,
            isDistractionOptimized = automotiveVideoRestrictionProvider.distractionOptimized
        )
        val wrapped =
            wrapPlayer(
                player,
                seekRequests,
                metadataMapper.toMediaMetadata(mediaItem.metadata)
            )
        // The session receives the wrapper rather than the raw player, so every controller command
        // passes through the DispatchingPlayer overrides.
        session = mediaSessionProvider.createMediaSession(wrapped, this)

        // Each change in distraction state re-resolves commands for this same stream info, using
        // the DVR flag of the most recently bound item.
        automotiveVideoRestrictionProvider.observeDistraction { isDistractionOptimized ->
            applyStreamInfo(streamInfo, isDistractionOptimized)
        }
    }

    fun applyStreamInfo(
        streamInfo: StreamInfo,
        isDistractionOptimized: Boolean
    ) {
        availableCommands =
            resolveAvailableCommands(streamInfo, isDistractionOptimized)
        // Only controllers that are already connected need this push, since later ones get the new
        // set in onConnect; with no session, only the field is updated.
        session?.connectedControllers?.forEach { controller ->
            availableCommands?.let { commands ->
                session?.let { session ->
                    session.setAvailableCommands(
                        controller,
                        getSessionCommands(session),
                        commands
                    )
                }
            }
        }
    }

    /**
     * Calling this when no session exists does nothing.
     */
    fun releaseSession() {
        session?.release()
        session = null
    }

    internal class DispatchingPlayer(
        private val wrappedPlayer: Player,
        private val callback: MediaSessionCallback,
        private val seekRequests: SeekRequestRelay?,
        private val mediaMetadata: MediaMetadata
    ) : ForwardingPlayer(wrappedPlayer) {

        /**
         * Returns the metadata mapped at bind time, which stays fixed for the life of this
         * wrapper.
         */
        override fun getMediaMetadata() = mediaMetadata.also {
            PsdkLogger.debug("MediaSession getMediaMetadata")
        }

        override fun getAvailableCommands(): Player.Commands {
            PsdkLogger.debug("MediaSession getAvailableCommands")
            // Read on every call, so commands changed by applyStreamInfo take effect without
            // rebuilding the wrapper.
            return callback.availableCommands ?: super.getAvailableCommands()
        }
        override fun play() {
            // Each transport override forwards to the wrapped player first and then logs and
            // publishes the matching event, so listeners hear of an action only after the player
            // has been told to perform it.
            super.play()
            PsdkLogger.debug("MediaSession dispatchPlay")
            callback.eventPublisher.publish(PlaybackEvent.Play)
        }

        override fun pause() {
            super.pause()
            PsdkLogger.debug("MediaSession dispatchPause")
            callback.eventPublisher.publish(PlaybackEvent.Pause)
        }

        /**
         * Both previous variants publish the same Previous event, and both next variants publish
         * Next, so listeners cannot tell them apart.
         */
        override fun seekToPrevious() {
            super.seekToPrevious()
            PsdkLogger.debug("MediaSession dispatchSkipToPreviousMediaItem")
            callback.eventPublisher.publish(PlaybackEvent.Previous)
        }

        override fun seekToPreviousMediaItem() {
            super.seekToPreviousMediaItem()
            PsdkLogger.debug("MediaSession dispatchSkipToPrevious")
            callback.eventPublisher.publish(PlaybackEvent.Previous)
        }

        override fun seekToNext() {
            super.seekToNext()
            PsdkLogger.debug("MediaSession dispatchSkipToNext")
            callback.eventPublisher.publish(PlaybackEvent.Next)
        }

        override fun seekToNextMediaItem() {
            super.seekToNextMediaItem()
            PsdkLogger.debug("MediaSession dispatchSkipToNextMediaItem")
            callback.eventPublisher.publish(PlaybackEvent.Next)
        }

        /**
         * Turns the controller's target into an offset from the current player position and
         * applies that offset to both stream time and player time. For example, with the player at
         * 10,000 ms and a target of 25,000 ms, the delta is 15,000; if stream time is 100,000 ms,
         * the content target is 115,000 ms.
         */
        override fun seekTo(positionMs: Long) {
            val seekPositionMs = positionMs
            val streamTime =
                callback.playerTimeConversionUtil.toStreamTime(wrappedPlayer.currentPosition)
            val playerTime =
                callback.playerTimeConversionUtil.toPlayerTime(wrappedPlayer.currentPosition)
            val positionDeltaMs = positionMs - wrappedPlayer.currentPosition
            val contentSeekPositionMs = streamTime + positionDeltaMs
            val playerSeekPositionMs = playerTime + positionDeltaMs

            val seekRequests = seekRequests
            // When a relay is present and allows seeking, the seek is sent as a USER request from
            // the current stream time to the target. Otherwise the wrapped player seeks straight
            // to the raw position.
            if (seekRequests != null && seekRequests.isSeekAllowed()) {
                val seekRequest = callback.seekRequestFactory.createSeekRequest(
                    startTimeMs = streamTime,
                    endTimeMs = contentSeekPositionMs,
                    currentPlayheadPositionMs = playerTime,
                    seekToPositionMs = playerSeekPositionMs,
                    seekInitiator = SeekInitiator.USER
                )
                seekRequests.requestSeek(seekRequest)
            } else {
                super.seekTo(positionMs)
            }

            PsdkLogger.debug(
                "MediaSession dispatchSeekTo positionMs " +
                    "in stream time: $seekPositionMs, content time: $contentSeekPositionMs"
            )
            // The Seek event carries the content-time target in both branches.
            callback.eventPublisher.publish(PlaybackEvent.Seek(contentSeekPositionMs))
        }

        override fun seekForward() {
            super.seekForward()
            PsdkLogger.debug("MediaSession dispatchFastForward")
            callback.eventPublisher.publish(PlaybackEvent.FastForward)
        }

        override fun seekBack() {
            super.seekBack()
            PsdkLogger.debug("MediaSession dispatchRewind")
            callback.eventPublisher.publish(PlaybackEvent.Rewind)
        }

        override fun stop() {
            super.stop()
            PsdkLogger.debug("MediaSession dispatchStop")
            callback.eventPublisher.publish(PlaybackEvent.Stop)
        }
    }
}
