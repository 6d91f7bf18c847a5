/*
 * Exposes audio track lists and audio selection for a cast session by delegating to one track
 * handler, chosen when initialize runs. The handler either uses custom channel messages or reads
 * the Cast framework's session and player status. Both streams and setAudioTrack go through the
 * lateinit handler, so initialize must be called before any of them, or they throw.
 */
package com.veltavo.player.cast.audio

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

internal class CastAudioHandlerImpl(
    private val sessionManager: SessionManager,
    private val statusHandler: RemotePlayerStatusHandler,
    private val castEventsCoordinator: CastEventsCoordinator,
    private val schedulerProvider: SchedulerProvider,
    private val castChannelHandler: CastChannelHandler,
) : CastAudioHandler {

    private lateinit var trackHandler: TrackHandlerBase

    /**
     * A repeat call replaces the handler without clearing the old one, and streams obtained
     * earlier keep reading the old handler's publishers.
     */
    private fun initTrackHandler(useCustomMessagingForTrackManagement: Boolean) {
        trackHandler = if (useCustomMessagingForTrackManagement) {
            CustomMessageTrackHandler(
                castChannelHandler,
                TrackType.AUDIO_TRACK_TYPE
            )
        } else {
            CAFTrackHandler(
                sessionManager,
                castEventsCoordinator,
                statusHandler,
                schedulerProvider,
                TrackType.AUDIO_TRACK_TYPE
            )
        }
    }

    fun clear() = trackHandler.clear()

    /**
     * Each access builds a new stream from whichever handler is current, and distinctUntilChanged
     * drops a list equal to the one just emitted, so the same two tracks reported twice reach
     * subscribers once.
     */
    override val observeAvailableAudioTracks: Observable<List<CastTrack>>
        get() = trackHandler.tracksPublisher.distinctUntilChanged()

    /**
     * Filters repeats of the selected track in the same way as the list stream.
     */
    override val observeCurrentAudioTrack: Observable<CastTrack>
        get() = trackHandler.selectedTrackPublisher.distinctUntilChanged()

    fun initialize(useCustomMessagingForTrackManagement: Boolean) =
        initTrackHandler(useCustomMessagingForTrackManagement)

    override fun setAudioTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ) {
        // The role and additional properties are passed through unchanged, and a null language
        // code is handed on as it is.
        trackHandler.setActiveTrack(languageCode, role, additionalProperties)
    }
}
