/*
 * Coordinates track selection in one of two modes read from the PlayerViewAttributes: a combined
 * mode driven by one TrackSelectionPresenter and its dialog, and a split mode that uses separate
 * audio and caption controllers. setPlayerAttributes must be called first, since every mode check
 * reads the stored attributes and falls back to false while they are null. playNext pushes the
 * manifest-label setting to the handlers and then attaches views from the
 * TrackSelectionViewProvider. observeSelectionEvents merges the handlers' scroll, selection and
 * dismiss streams into one Unit stream, and release tears down the handlers for the current mode.
 */
package com.veltavo.tracks.selection

import com.veltavo.playerview.PlayerViewAttributes
import com.veltavo.playerview.tracks.TrackSelectionViewProvider
import com.veltavo.tracks.Track
import com.veltavo.utils.ListUtils
import com.veltavo.utils.log.DiscoLogger
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

internal class TrackSelectionPresenterImpl(
        private val audioSelectionViewHandler: AudioSelectionController,
        private val captionSelectionViewHandler: CaptionSelectionController,
        private val combinedSelectionViewHandler: TrackSelectionPresenter,
        private val selectionViewProvider: TrackSelectionViewProvider
) : TrackSelectionPresenter2 {

    private var playerAttributes: PlayerViewAttributes? = null

    private val disposables = CompositeDisposable()

    private val logTag: String = TrackSelectionPresenterImpl::class.java.simpleName

    override fun showAudioSelection() {
        audioSelectionViewHandler.show()
    }

    override fun showCombinedSelection() {
        combinedSelectionViewHandler.show()
    }

    override fun playNext() {
        // Labels are set on the handlers before any view is attached, in either mode.
        applyHlsManifestLabels()
        if (isCombinedMode()) {
            updateCombinedSelection()
        } else {
            showTextSelection()
        }
    }

    override fun observeSelectionEvents(): Observable<Unit> {
        // The mode and caption checks are read once, at call time; the returned stream does not
        // change if the attributes are replaced later.
        return if (isCombinedMode()) {
            combinedSelectionViewHandler.observeListScroll()
                    .mergeWith(combinedSelectionViewHandler.observePopupDismissed())
        } else {
            var observable = audioSelectionViewHandler.observeListScroll()
                    .mergeWith(audioSelectionViewHandler.observeSelectedTrack().map(::ignoreAudioTrack))
                    .mergeWith(audioSelectionViewHandler.observePopupDismissed())

            if (hasCaptionTracks()) {
                observable = observable
                        .mergeWith(captionSelectionViewHandler.observeListScroll())
                        .mergeWith(captionSelectionViewHandler.observeSelectedTrack().map(::ignoreCaptionTrack))
                        .mergeWith(captionSelectionViewHandler.observePopupDismissed())
            }
            observable
        }
    }

    private fun isCombinedMode(): Boolean {
        // Combined mode follows showErrorMessage on the attributes; unset attributes mean split
        // mode.
        return playerAttributes?.showErrorMessage ?: false
    }

    override fun onCaptionButtonPressed() {
        captionSelectionViewHandler.show()
    }

    override fun onAudioButtonPressed() {
        audioSelectionViewHandler.show()
    }

    override fun hideTrackSelection() {
        // Outside combined mode this does nothing.
        if (isCombinedMode()) {
            combinedSelectionViewHandler.dismiss()
        }
    }

    override fun showCaptionTrackSelector() {
        captionSelectionViewHandler.show()
    }

    override fun release() {
        disposables.dispose()

        // Only the handlers used by the current mode are released or dismissed.
        if (isCombinedMode()) {
            combinedSelectionViewHandler.dismiss()
        } else {
            audioSelectionViewHandler.release()
            captionSelectionViewHandler.release()
        }
    }

    private fun updateCombinedSelection() {
        selectionViewProvider.getSelectionDialog()?.let {
            combinedSelectionViewHandler.attachSelectionView(it)
        }
    }

    private fun showTextSelection() {
        selectionViewProvider.getSelectionView()?.let {
            audioSelectionViewHandler.attachSelectionView(it)
        }

        if (hasCaptionTracks()) {
            // Both caption views are needed; when the helper returns null, an error is logged and
            // the caption controller gets no views.
            ListUtils.toNonNullList(selectionViewProvider.getTextToggleView(), selectionViewProvider.getTextTrackSelectionView())?.let { (toggleView, selectionView) ->
                captionSelectionViewHandler.attachSelectionView(toggleView, selectionView)
            } ?: DiscoLogger.errorTagged(logTag, "Either buildTextToggleView or buildTextSelectionView is null")
        }
    }

    private fun hasCaptionTracks(): Boolean {
        // Caption handling follows showBufferingIndicator on the attributes and is false while
        // they are unset.
        return playerAttributes?.showBufferingIndicator ?: false
    }

    private fun useHlsManifestLabels(): Boolean {
        // The manifest-label flag follows enableSubtitleFallback and is false while the attributes
        // are unset.
        return playerAttributes?.enableSubtitleFallback ?: false
    }

    private fun applyHlsManifestLabels() {
        if (isCombinedMode()) {
            combinedSelectionViewHandler.setUseManifestLabels(useHlsManifestLabels())
        } else {
            audioSelectionViewHandler.setUseManifestLabels(useHlsManifestLabels())
            captionSelectionViewHandler.setUseManifestLabels(useHlsManifestLabels())
        }
    }

    override fun setPlayerAttributes(attributes: PlayerViewAttributes) {
        playerAttributes = attributes
    }

    /**
     * Returns Unit, which turns each selected track into a plain event for observeSelectionEvents.
     */
    private fun ignoreAudioTrack(track: Track.AudioTrack) {
        // ignored
    }

    private fun ignoreCaptionTrack(track: Track.CaptionTrack) {
        // ignored
    }
}
