/*
 * Connects a TrackSelectionService of caption tracks to two views, a toggle view and a track list
 * view, and picks one of them as the active view from the number of available tracks. Service
 * updates to the track list, the enabled flag and the selected track flow into the active view.
 * Picks and enable switches from the views flow back as selectTrack calls carrying the cached
 * enabled flag. show either flips a single track on or off directly or opens the active view, and
 * the active view is dismissed when the player controller hides. attachSelectionView sets all of
 * this up and release tears it down.
 */
package com.veltavo.tracks.selection

import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.playerview.tracks.EnabledTrackSelectionView
import com.veltavo.playerview.tracks.TrackItem
import com.veltavo.playerview.tracks.TrackSelectionView
import com.veltavo.playerview.tracks.TrackItemMapper
import com.veltavo.tracks.Track
import com.veltavo.tracks.TrackSelectionService
import com.veltavo.utils.addToComposite
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.common.core.TrackChange
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class CaptionSelectionViewHandlerImpl(
        private val captionTrackManager: TrackSelectionService,
        private val exoPlayerEventHandler: ExoPlayerEventHandler
) : CaptionSelectionController {

    companion object

    private var textToggleView: TrackSelectionView? = null
    private var textTrackSelectionView: TrackSelectionView? = null
    /**
     * Points at textTrackSelectionView when there are two or more caption tracks, otherwise at
     * textToggleView; it stays null until the first track list arrives.
     */
    private var activeView: TrackSelectionView? = null

    /**
     * Latest enabled state, updated from the service and from the list view's enable switch; it is
     * the flag sent with every track picked in either view.
     */
    private var captionsEnabled: Boolean = false

    private val disposables = CompositeDisposable()

    private val listScrollPublisher: PublishSubject<Unit> = PublishSubject.create()

    private val popupDismissedPublisher: PublishSubject<Unit> = PublishSubject.create()

    override fun show() {
        // Reads the last cached track list instead of waiting for an emission; with nothing cached
        // it behaves as an empty list.
        val tracks = captionTrackManager.getTracksSubject().value ?: emptyList()
        when {
            tracks.isEmpty() -> DiscoLogger.debug("The caption button was pressed, but there are no captions. How did this happen?")
            tracks.size == 1 -> {
                val track = tracks.first()
                // With one track the button acts as an on/off switch: if captions are enabled the
                // track is reselected with false, if disabled with true, and if no enabled value
                // is cached it is sent with false.
                selectCaptionTrack(track, captionTrackManager.isEnabled().value?.value?.not() ?: false)
            }
            else -> activeView?.show()
        }
    }

    override fun observeListScroll(): Observable<Unit> {
        return listScrollPublisher.hide()
    }

    override fun observePopupDismissed(): Observable<Unit> {
        return popupDismissedPublisher.hide()
    }

    override fun attachSelectionView(textToggleView: TrackSelectionView?, textTrackSelectionView: TrackSelectionView?) {
        this.textToggleView = textToggleView
        this.textTrackSelectionView = textTrackSelectionView

        // Both views get the current enabled state before any subscription, so they start correct
        // even before the service emits.
        updateToggleStates()
        subscribeToTextSelectionView()
        subscribeToTextToggleView()
        subscribeToCaptionTracks()
        subscribeToPlayerEvents()
    }

    override fun observeSelectedTrack(): Observable<Track.CaptionTrack> {
        return captionTrackManager.observeSelectedTrack().map { track -> track.value as Track.CaptionTrack }
    }

    override fun setUseManifestLabels(useHlsManifestLabels: Boolean) {
        captionTrackManager.setUseHlsManifestLabels(useHlsManifestLabels)
    }

    override fun release() {
        activeView?.dismiss()
        activeView = null

        textTrackSelectionView?.dismiss()
        textTrackSelectionView = null

        textToggleView?.dismiss()
        textToggleView = null

        // Views are dismissed and cleared before the subscriptions are disposed.
        disposables.dispose()
    }

    private fun updateToggleStates() {
        textToggleView?.setChecked(captionTrackManager.isEnabled().value?.value ?: false)
        textTrackSelectionView?.setChecked(captionTrackManager.isEnabled().value?.value ?: false)
    }


    private fun subscribeToTextSelectionView() {
        textTrackSelectionView?.let { textSelectionView ->
            (textSelectionView as? EnabledTrackSelectionView)?.let {
                addToComposite(it.observeEnabled().subscribe { toggled ->
                    onCaptionsEnabledChanged(toggled)
                }, disposables)
            }

            addToComposite(textSelectionView.observeSelected().subscribe { track ->
                onCaptionTrackSelected(track)
            }, disposables)

            addToComposite(textSelectionView.observeScrollChanged().subscribe {
                onCaptionListScrolled(it)
            }, disposables)

            addToComposite(textSelectionView.observeDismissed().subscribe {
                onCaptionPopupDismissed(it)
            }, disposables)
        }
    }

    private fun subscribeToCaptionTracks() {
        // The track list is subscribed first because its handler picks activeView, which the
        // enabled and selected-track handlers then write to; while activeView is null their calls
        // are dropped.
        addToComposite(captionTrackManager.getTracksSubject().subscribe { onAvailableCaptionTracks(it) }, disposables)
        addToComposite(captionTrackManager.isEnabled().subscribe { onCaptionEnabledUpdated(it) }, disposables)
        addToComposite(captionTrackManager.getSelectedTrackSubject().subscribe { onSelectedCaptionTrack(it) }, disposables)
    }

    private fun onAvailableCaptionTracks(tracks: List<Track>) {
        when {
            tracks.size > 1 -> {
                // Example: three tracks make the list view active and hide the toggle view's list;
                // one track or none make the toggle view active and hide the list view's list.
                activeView = textTrackSelectionView
                textToggleView?.hideTrackList()
            }
            else -> {
                activeView = textToggleView
                textTrackSelectionView?.hideTrackList()
            }
        }

        // The active view shows its list only when there is at least one track; with zero tracks
        // the toggle view is active, its list is hidden and it receives an empty list.
        if (tracks.isEmpty()) {
            activeView?.hideTrackList()
        } else {
            activeView?.showTrackList()
        }

        activeView?.setTracks(tracks.map { TrackItemMapper.toTrackItem(it) })
    }

    private fun onCaptionEnabledUpdated(enabled: TrackChange<Boolean>) {
        captionsEnabled = enabled.value
        // Only the active view's checked state follows the service after attach; the inactive view
        // keeps the value set in updateToggleStates.
        activeView?.setChecked(enabled.value)
    }

    private fun onSelectedCaptionTrack(track: TrackChange<Track>) {
        activeView?.setSelectedTrack(TrackItemMapper.toTrackItem(track.value))
    }

    private fun subscribeToPlayerEvents() {
        addToComposite(exoPlayerEventHandler.observeControllerVisibility().subscribe(::onExoControllerHidden), disposables)
    }

    private fun onExoControllerHidden(visible: Boolean) {
        if (!visible) {
            activeView?.dismiss()
        }
    }

    private fun subscribeToTextToggleView() {
        textToggleView?.let {
            addToComposite(it.observeSelected().subscribe { t -> onTextToggleTrackSelected(t) }, disposables)
        }
    }

    private fun onTextToggleTrackSelected(trackViewModel: TrackItem) {
        val track = TrackItemMapper.toTrack(trackViewModel, Track.TrackType.CAPTION)
        // The cached enabled flag is passed unchanged, so picking a track here does not by itself
        // turn captions on or off.
        selectCaptionTrack(track, captionsEnabled)
    }

    private fun selectCaptionTrack(track: Track, isEnabled: Boolean) {
        captionTrackManager.selectTrack(track, isEnabled, true)
    }

    private fun onCaptionTrackSelected(trackViewModel: TrackItem) {
        val track = TrackItemMapper.toTrack(trackViewModel, Track.TrackType.CAPTION)
        selectCaptionTrack(track, captionsEnabled)
    }

    private fun onCaptionsEnabledChanged(enabled: Boolean) {
        captionsEnabled = enabled
        // Reapplies the new flag to the currently selected track; with no track selected, only the
        // cached flag changes.
        val selectedTrack = captionTrackManager.getSelectedTrackSubject().value?.value
        if (selectedTrack != null) {
            selectCaptionTrack(selectedTrack, captionsEnabled)
        }
    }

    private fun onCaptionListScrolled(unit: Unit) {
        listScrollPublisher.onNext(unit)
    }

    private fun onCaptionPopupDismissed(unit: Unit) {
        popupDismissedPublisher.onNext(unit)
    }
}
