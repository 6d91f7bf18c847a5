/*
 * Implements CastInteractor for when the Cast SDK is not available, so callers can use one
 * interface whether or not casting exists. The commands do nothing except log a debug line. The
 * boolean queries always return false. Every stream is an empty Observable that completes at once
 * without emitting. No state is kept between calls.
 */
package com.veltavo.player.cast.interactor

import androidx.mediarouter.app.MediaRouteButton
import com.veltavo.player.cast.channel.CastChannelMessage
import com.veltavo.player.cast.data.CastConnectionMetadata
import com.veltavo.player.cast.data.CastContentData
import com.veltavo.player.cast.data.CastSkipData
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.data.CastUpNextData
import com.veltavo.player.cast.events.CastEvent
import com.veltavo.player.cast.state.CastState
import com.veltavo.player.cast.utils.log.CLogger
import io.reactivex.Observable

internal class CastInteractorStub : CastInteractor {

    override fun initialize(
        castConnectionMetadata: CastConnectionMetadata?,
        useCustomMessagingForTrackManagement: Boolean
    ): Unit =
        CLogger.d("Cast SDK not available.")

    /**
     * The log runs when this method is called, not when someone subscribes. A subscriber gets
     * onComplete straight away and never receives a CastState.
     */
    override fun observeCastState(): Observable<CastState> =
        Observable.empty<CastState>()
            .also { CLogger.d("Cast SDK not available.") }

    /**
     * Each access builds a new empty Observable. Unlike observeCastState and observeCastEvents,
     * these property streams log nothing.
     */
    override val observeCastCancelUpNext: Observable<Unit>
        get() = Observable.empty()

    override val observeCastUpNextData: Observable<CastUpNextData>
        get() = Observable.empty()

    override val observeCastSkipData: Observable<CastSkipData>
        get() = Observable.empty()

    override fun observeCastEvents(): Observable<CastEvent> =
        Observable.empty<CastEvent>()
            .also { CLogger.d("Cast SDK not available.") }

    /**
     * The map is dropped, so nothing from it reaches a later load call.
     */
    override fun addExtraCustomData(extraCustomData: Map<String, Any>): Unit =
        CLogger.d("Cast SDK not available.")

    override fun load(castContentData: CastContentData): Unit =
        CLogger.d("Cast SDK not available.")

    /**
     * This always returns false and logs on each call. Callers polling playback therefore see "not
     * playing" and get a log line every time.
     */
    override fun isCastPlaying(): Boolean =
        false
            .also { CLogger.d("Cast SDK not available.") }

    override fun playCast(): Unit =
        CLogger.d("Cast SDK not available.")

    override fun pauseCast(): Unit =
        CLogger.d("Cast SDK not available.")

    /**
     * The position is ignored, so any value is accepted, including a negative one.
     */
    override fun seekCastTo(positionMs: Long): Unit =
        CLogger.d("Cast SDK not available.")

    override val observeSelectedCaptionTrack: Observable<CastTrack>
        get() = Observable.empty<CastTrack>()

    override val observeCurrentAudioTrack: Observable<CastTrack>
        get() = Observable.empty<CastTrack>()

    override fun setCaptionTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): Unit =
        CLogger.d("Cast SDK not available.")

    override fun setAudioTrack(
        languageCode: String?,
        role: CastTrack.Role,
        additionalProperties: Map<String, String>
    ): Unit =
        CLogger.d("Cast SDK not available.")

    override val observeAvailableAudioTracks: Observable<List<CastTrack>>
        get() = Observable.empty<List<CastTrack>>()

    override val observeAvailableCaptionTracks: Observable<List<CastTrack>>
        get() = Observable.empty<List<CastTrack>>()

    override fun sendMessage(message: CastChannelMessage): Unit =
        CLogger.d("Cast SDK not available.")

    override fun isPlayingAd(): Boolean =
        false
            .also { CLogger.d("Cast SDK not available.") }

    override fun stopCast(): Unit =
        CLogger.d("Cast SDK not available.")

    /**
     * This returns false without logging, unlike isCastPlaying and isPlayingAd.
     */
    override fun isCasting(): Boolean = false

    override fun setupCastButtonView(mediaRouteButton: MediaRouteButton): Unit =
        CLogger.d("Cast SDK not available.")

    override fun release(): Unit =
        CLogger.d("Cast SDK not available.")

    override fun clear() {
        TODO("Not yet implemented")
    }
}
