/*
 * Cast control contract built on CastDataSource. It adds track discovery and selection, language
 * hints, playback commands and position queries.
 */
package com.veltavo.cast

import androidx.mediarouter.app.MediaRouteButton

import com.veltavo.player.cast.data.CastTrack

import io.reactivex.Observable

interface CastManager2 : CastDataSource {
    fun setCaptionLanguageHint(hint: String?)
    fun observeAvailableCaptionTracks(): Observable<List<CastTrack>>
    fun setAudioLanguageHint(hint: String?)
    fun observeCurrentAudioTrack(): Observable<CastTrack>
    fun setAudioTrack(languageCode: String, hasAccessibilityFeatures: Boolean)
    fun setupCastButton(customCastButton: MediaRouteButton)
    fun observeAvailableAudioTracks(): Observable<List<CastTrack>>
    fun observeSelectedCaptionTrack(): Observable<CastTrack>
    fun getAudioLanguageHint(): String?
    fun isCastPlaying(): Boolean
    fun isCasting(): Boolean
    /**
     * A null language code is what the caption selector sends when captions are turned off.
     */
    fun setCaptionTrack(languageCode: String?, hasAccessibilityFeatures: Boolean)
    fun pauseCast()
    fun playCast()
    fun seekCastTo(positionMs: Long)
    fun getCastPosition(): Long
}
