/*
 * Handles caption tracks for both cast and local playback. Caption streams come from the cast
 * manager and the ExoPlayer wrapper. Each selection first records a caption language hint on the
 * cast manager and the on/off flag on the caption wrapper, and only then hands control to the base
 * manager. A language hint can be changed only until the manager reports itself initialized.
 */
package com.veltavo.captions

import com.veltavo.cast.CastManager2
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.player.cast.data.CastTrack
import com.veltavo.tracks.BaseTrackManager
import com.veltavo.tracks.Track
import com.veltavo.tracks.TrackController
import com.veltavo.tracks.TrackFactory
import com.veltavo.tracks.TrackSelector
import com.veltavo.utils.CaptionManagerWrapper
import com.veltavo.videoplayer.common.core.TrackChange
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

import io.reactivex.Observable

class CaptionTrackSelector(
    private val exoPlayerWrapper: ExoPlayerManager,
    castManager: CastManager2,
    private val exoPlayerTrackSelector: TrackController,
    private val captionManagerWrapper: CaptionManagerWrapper,
    trackSelector: TrackSelector,
    trackHelper: TrackFactory
) : BaseTrackManager(
    Track.TrackType.CAPTION,
    castManager,
    trackSelector,
    exoPlayerTrackSelector,
    trackHelper
) {
    override fun observeCastSelectedTrack(): Observable<CastTrack> {
        return castManager.observeSelectedCaptionTrack()
    }

    override fun observeCastTracks(): Observable<List<CastTrack>> {
        return castManager.observeAvailableCaptionTracks()
    }

    override fun observeExoPlayerSelectedTracks(): Observable<TrackSelectionArray> {
        return exoPlayerWrapper.observeTrackSelection()
    }

    override fun observeExoPlayerTracks(): Observable<TrackGroupArray> {
        return exoPlayerWrapper.observeTrackGroups()
    }

    /**
     * When captions are off, a null language code goes to the cast side, so no caption language is
     * chosen there. The accessibility flag is passed either way.
     */
    override fun selectCastTrack(track: Track, enabled: Boolean) {
        castManager.setCaptionTrack(
            languageCode = if (enabled) track.languageCode else null,
            hasAccessibilityFeatures = track.hasAccessibilityFeatures
        )
    }

    /**
     * The language is selected even when enabled is false, and captions are switched on or off
     * afterwards in a separate call. Turning captions off this way keeps the preferred text
     * language for later.
     */
    override fun selectLocalTrack(track: Track, enabled: Boolean) {
        exoPlayerTrackSelector.selectTextLanguage(
            track.languageCode,
            hasAccessibility = track.hasAccessibilityFeatures
        )
        exoPlayerTrackSelector.setCaptionsEnabled(enabled)
    }

    /**
     * The hint and the flag are set before the base call, so both are current while the base class
     * handles the selection. For example, enabled=false stores a null hint and false on the
     * wrapper.
     */
    override fun selectTrack(track: Track, enabled: Boolean, isUserSelection: Boolean) {
        castManager.setCaptionLanguageHint(if (enabled) track.languageCode else null)
        captionManagerWrapper.setCaptionsEnabled(enabled)
        super.selectTrack(track, enabled, isUserSelection)
    }

    /**
     * The call is ignored once isInitialized() is true. Otherwise the base setting is applied, and
     * then the current caption-enabled state is pushed as a TrackChange with false as its second
     * argument.
     */
    override fun setUseHlsManifestLabels(useHlsManifestLabels: Boolean) {
        if (isInitialized()) {
            return
        }
        super.setUseHlsManifestLabels(useHlsManifestLabels)
        isEnabled().onNext(TrackChange(captionManagerWrapper.areCaptionsEnabled(), false))
    }
}
