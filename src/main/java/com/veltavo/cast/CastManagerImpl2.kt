/*
 * Cast manager that forwards track, button and playback calls to CastInteractor. Session signals
 * it does not override go by Kotlin delegation to the injected CastDataSource. Language hints are
 * kept only in fields: the audio hint can be read back, while the caption hint is only stored.
 */
package com.veltavo.cast

import com.veltavo.tracks.castTrackRole
import androidx.mediarouter.app.MediaRouteButton

import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.player.cast.interactor.CastInteractor
import com.veltavo.playlist.PlaylistResolver
import com.veltavo.videoplayer.common.contentmodel.MediaItem

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Starting value of castPositionMs, which is what getCastPosition reports.
 */
private const val NO_CAST_POSITION = 0L

internal class CastManagerImpl2(
    private val castInteractor: CastInteractor,
    private val castEventObserver: CastDataSource,
    @Suppress("UNUSED") private val playlistItemResolver: PlaylistResolver,
    private val exoPlayerWrapper: ExoPlayerManager
) : CastManager2, CastDataSource by castEventObserver {

    private var castPositionMs = NO_CAST_POSITION

    /**
     * These fields are written by the hint setters that the track selectors call when a user picks
     * a track.
     */
    private var pendingCaptionLanguage: String? = null
    private var pendingAudioLanguage: String? = null
    private val mediaItemSubject = BehaviorSubject.create<MediaItem>()
    private val disposables = CompositeDisposable()

    override fun observeAvailableCaptionTracks(): Observable<List<CastTrack>> {
        return castInteractor.observeAvailableCaptionTracks
    }

    override fun setCaptionLanguageHint(hint: String?) {
        pendingCaptionLanguage = hint
    }

    override fun setAudioLanguageHint(hint: String?) {
        pendingAudioLanguage = hint
    }

    override fun observeCurrentAudioTrack(): Observable<CastTrack> {
        return castInteractor.observeCurrentAudioTrack
    }

    /**
     * castTrackRole receives true here and false in setCaptionTrack, so audio and caption
     * selections build their roles differently. No extra track attributes are sent.
     */
    override fun setAudioTrack(languageCode: String, hasAccessibilityFeatures: Boolean) {
        castInteractor.setAudioTrack(languageCode, castTrackRole(true, hasAccessibilityFeatures), emptyMap())
    }

    override fun setupCastButton(customCastButton: MediaRouteButton) {
        castInteractor.setupCastButtonView(customCastButton)
    }

    override fun observeAvailableAudioTracks(): Observable<List<CastTrack>> {
        return castInteractor.observeAvailableAudioTracks
    }

    override fun observeSelectedCaptionTrack(): Observable<CastTrack> {
        return castInteractor.observeSelectedCaptionTrack
    }

    /**
     * Returns whatever was last passed to setAudioLanguageHint, or null if nothing was passed.
     */
    override fun getAudioLanguageHint(): String? = pendingAudioLanguage

    override fun isCastPlaying(): Boolean {
        return castInteractor.isCastPlaying()
    }

    override fun isCasting(): Boolean {
        return castInteractor.isCasting()
    }

    override fun setCaptionTrack(languageCode: String?, hasAccessibilityFeatures: Boolean) {
        // A null language code is forwarded as is, which is how captions are switched off on the
        // cast side.
        castInteractor.setCaptionTrack(languageCode, castTrackRole(false, hasAccessibilityFeatures), emptyMap())
    }

    override fun pauseCast() {
        castInteractor.pauseCast()
    }

    override fun playCast() {
        castInteractor.playCast()
    }

    override fun seekCastTo(positionMs: Long) {
        castInteractor.seekCastTo(positionMs)
    }

    override fun getCastPosition(): Long {
        return castPositionMs
    }

    internal companion object
}
