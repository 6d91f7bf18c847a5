/*
 * CastManager2 that does no casting. Its observables are empty, commands do nothing, both casting
 * checks return false and the position is 0. Only the language hints are stored, and the audio
 * hint can be read back. Session signals are delegated to the injected CastDataSource, so this
 * class can be paired with a working event source.
 */
package com.veltavo.cast

import androidx.mediarouter.app.MediaRouteButton

import com.veltavo.player.cast.data.CastTrack

import io.reactivex.Observable

internal class NoOpCastManager(
    private val castEventObserver: CastDataSource
) : CastManager2, CastDataSource by castEventObserver {

    private var pendingCaptionLanguage: String? = null
    private var pendingAudioLanguage: String? = null

    override fun observeAvailableCaptionTracks(): Observable<List<CastTrack>> = Observable.empty()

    override fun setCaptionLanguageHint(hint: String?) {
        pendingCaptionLanguage = hint
    }

    override fun setAudioLanguageHint(hint: String?) {
        pendingAudioLanguage = hint
    }

    override fun observeCurrentAudioTrack(): Observable<CastTrack> = Observable.empty()

    override fun setAudioTrack(languageCode: String, hasAccessibilityFeatures: Boolean) = Unit

    override fun setupCastButton(customCastButton: MediaRouteButton) = Unit

    override fun observeAvailableAudioTracks(): Observable<List<CastTrack>> = Observable.empty()

    override fun observeSelectedCaptionTrack(): Observable<CastTrack> = Observable.empty()

    /**
     * Returns the value stored at setAudioLanguageHint, so the audio hint round-trips even without
     * a cast session.
     */
    override fun getAudioLanguageHint(): String? = pendingAudioLanguage

    override fun isCastPlaying(): Boolean = false

    override fun isCasting(): Boolean = false

    override fun setCaptionTrack(languageCode: String?, hasAccessibilityFeatures: Boolean) = Unit

    override fun pauseCast() = Unit

    override fun playCast() = Unit

    override fun seekCastTo(positionMs: Long) = Unit

    override fun getCastPosition(): Long = 0L
}
