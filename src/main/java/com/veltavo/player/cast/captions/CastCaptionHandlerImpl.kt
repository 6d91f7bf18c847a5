/*
 * Exposes caption tracks, which are text-type tracks, and caption selection for a cast session
 * through one track handler. initialize picks that handler: custom channel messaging, or the Cast
 * framework's session and remote status data. The observables, setCaptionTrack and clear all
 * dereference the lateinit handler, so each needs initialize to have run first.
 */
package com.veltavo.player.cast.captions

import com.veltavo.player.cast.CastEventsCoordinator
import com.veltavo.player.cast.channel.CastChannelHandler
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.receiver.RemotePlayerStatusHandler
import com.veltavo.player.cast.utils.CAFTrackHandler
import com.veltavo.player.cast.utils.CustomMessageTrackHandler
import com.veltavo.player.cast.utils.SchedulerProvider
import com.veltavo.player.cast.utils.TrackHandlerBase
import com.veltavo.player.cast.utils.TrackType
import com.google.android.gms.cast.framework.SessionManager

import io.reactivex.Observable

internal class CastCaptionHandlerImpl(
    private val sessionManager: SessionManager,
    private val statusHandler: RemotePlayerStatusHandler,
    private val castEventsCoordinator: CastEventsCoordinator,
    private val schedulerProvider: SchedulerProvider,
    private val castChannelHandler: CastChannelHandler,
) : CastCaptionHandler {

    /**
     * Set only by initTrackHandler, so reading it before initialize throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var trackHandler: TrackHandlerBase

    private fun initTrackHandler(useCustomMessagingForTrackManagement: Boolean) {
        // When true, track lists and selection travel over the custom cast channel; otherwise they
        // come from the framework session and player status.
        trackHandler = if (useCustomMessagingForTrackManagement) {
            CustomMessageTrackHandler(
                castChannelHandler,
                TrackType.TEXT_TRACK_TYPE
            )
        } else {
            CAFTrackHandler(
                sessionManager,
                castEventsCoordinator,
                statusHandler,
                schedulerProvider,
                TrackType.TEXT_TRACK_TYPE
            )
        }
    }

    /**
     * Clears the current handler only; a handler replaced by an earlier initialize is not reached.
     */
    fun clear() = trackHandler.clear()

    /**
     * A fresh stream is created on every read, and consecutive equal lists are suppressed.
     */
    override val observeAvailableCaptionTracks: Observable<List<CastTrack>>
        get() = trackHandler.tracksPublisher.distinctUntilChanged()

    /**
     * Suppresses consecutive equal selections.
     */
    override val observeSelectedCaptionTrack: Observable<CastTrack>
        get() = trackHandler.selectedTrackPublisher.distinctUntilChanged()

    fun initialize(useCustomMessagingForTrackManagement: Boolean) =
        initTrackHandler(useCustomMessagingForTrackManagement)

    override fun setCaptionTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) {
        // Forwards every argument unchanged, including a null language code.
        trackHandler.setActiveTrack(languageCode, role, additionalProperties)
    }
}
