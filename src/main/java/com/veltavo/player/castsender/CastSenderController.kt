/*
 * Implements the remote player on top of the shared CastInteractor, forwarding playback commands
 * to it and exposing its event bus and track controls. init must run first: it stores the receiver
 * id, initializes casting and creates the lateinit collaborators that the other members read.
 * Loaded metadata and user preferences are kept so reload can resend the same content. Skip
 * targets are computed from the last position the event bus reported, and player and overlay
 * events share one stub bus.
 */
package com.veltavo.player.castsender

import android.content.Context
import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.CastEventConsumer
import com.veltavo.player.cast.CastInitializer
import com.veltavo.player.cast.RemotePlayer
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.player.cast.utils.log.CLogger
import com.veltavo.player.common.core.SeekInitiator
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import com.veltavo.player.tracks.TrackSelectionCallback

@Suppress("MagicNumber")
public class CastSenderController(
    private val config: CastConfig,
    context: Context,
) : RemotePlayer {

    /**
     * These are set only by attachCastInteractorInstance; reading any of them before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var castInteractor: CastInteractor

    private lateinit var remotePlayerEvents: RemotePlayerEventBus
    private lateinit var castTrackControls: CastTrackControls
    private lateinit var castUpNextControls: CastUpNextControls
    private lateinit var stubPlayerEventBus: StubPlayerEventBus

    private val applicationContext: Context = context.applicationContext
    private var contentMetadata: ContentMetadata? = null
    private var playerUserPreferencesData: PlayerUserPreferencesData? = null

    private fun attachCastInteractorInstance() {
        castInteractor = CastInteractor.instance
        remotePlayerEvents = RemotePlayerEventBus(castInteractor)
        castTrackControls = CastTrackControls(castInteractor, remotePlayerEvents)
        castUpNextControls = CastUpNextControls(castInteractor)
        stubPlayerEventBus = StubPlayerEventBus()
    }

    override fun destroy() {
        // Releases the event bus and the track controls' subscriptions.
        remotePlayerEvents.destroy()
        castTrackControls.destroy()
    }

    override val castEvents: CastEventConsumer
        get() = remotePlayerEvents

    override val events: PlayerEvents
        get() = stubPlayerEventBus

    override val overlayEvents: OverlayEventsProvider
        get() = stubPlayerEventBus

    override val trackControls: TrackSelectionCallback
        get() = castTrackControls

    override fun init(receiverId: String, useCustomMessagingForTrackManagement: Boolean) {
        // The receiver id is stored before cast initialization, so any CastOptions built during it
        // carry the id.
        CastSenderOptionsProvider.setReceiverId(receiverId)
        CastInitializer.CastSenderControllerInit.init(applicationContext)
        attachCastInteractorInstance()
        castInteractor.initialize(config, useCustomMessagingForTrackManagement)
    }

    /**
     * This reads through the interactor, so it also requires init first.
     */
    override val isCasting: Boolean
        get() = castInteractor.isCasting()

    override fun load(contentMetadata: ContentMetadata, autoPlay: Boolean) {
        CLogger.d("CastSenderController $this : load contentMetadata: $contentMetadata")
        // Kept so reload can resend the same content.
        this.contentMetadata = contentMetadata
        remotePlayerEvents.updateContentMetadata(contentMetadata)
        castInteractor.load(getContentMetadataMapper()(contentMetadata, playerUserPreferencesData))
    }

    override fun pause() {
        castInteractor.pauseCast()
    }

    override fun play() {
        castInteractor.playCast()
    }

    override fun reload() {
        // Does nothing until load has been called once.
        contentMetadata?.let {
            castInteractor.load(getContentMetadataMapper()(it, playerUserPreferencesData))
        }
    }

    override fun seek(position: PlaybackPosition, seekInitiator: SeekInitiator) {
        // Other position kinds are ignored.
        if (position is PlaybackPosition.ContentPlaybackPosition) {
            castInteractor.seekCastTo(position.positionMs)
        }
    }

    override fun setPictureInPictureModeEnabled(isPipOn: Boolean) {
        // Picture-in-picture mode is not supported.
    }

    public fun setupCastButton(button: MediaRouteButton) {
        castInteractor.setupCastButtonView(button)
    }

    override fun skip(skipOffset: Long, seekInitiator: SeekInitiator) {
        // The target is relative to the last reported position: 30000 ms plus an offset of 10000
        // seeks to 40000 ms, and a negative offset seeks backward.
        castInteractor.seekCastTo(remotePlayerEvents.lastReportedPositionMs + skipOffset)
    }

    override fun skipStart(skipOffset: Long, seekInitiator: SeekInitiator) {
        // No-op
    }

    override fun skipStop(cancelled: Boolean) {
        // No-op
    }

    override fun stop() {
        castInteractor.stopCast()
    }

    override fun updatePlayerUserPreferencesData(playerUserPreferencesData: PlayerUserPreferencesData) {
        // Only stored; it takes effect on the next load or reload, not on content already sent.
        this.playerUserPreferencesData = playerUserPreferencesData
    }
}
