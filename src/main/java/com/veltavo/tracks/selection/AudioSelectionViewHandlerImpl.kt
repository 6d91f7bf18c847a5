/*
 * Connects a TrackSelectionService of audio tracks to one TrackSelectionView. Once a view is
 * attached, track lists and selection changes from the service are pushed into the view. Tracks
 * the user picks in the view go back to the service, and the view is dismissed when the player
 * controller hides. Scroll and dismiss events from the view are re-emitted through subjects for
 * outside observers. attachSelectionView must run before show has any effect, and release disposes
 * every subscription it made.
 */
package com.veltavo.tracks.selection

import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.playerview.tracks.TrackItem
import com.veltavo.playerview.tracks.TrackSelectionView
import com.veltavo.playerview.tracks.TrackItemMapper
import com.veltavo.tracks.Track
import com.veltavo.tracks.TrackSelectionService
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.common.core.TrackChange
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

/**
 *
 *
 * @param audioTrackManager Is responsible for providing track info to display in this view, as well as updates to them
 */
internal class AudioSelectionViewHandlerImpl(
        private val audioTrackManager: TrackSelectionService,
        private val exoPlayerEventHandler: ExoPlayerEventHandler
) : AudioSelectionController {

    /**
     * Null until attachSelectionView and again after release; every view call goes through ?. so
     * events that arrive with no view are dropped.
     */
    private var selectionView: TrackSelectionView? = null

    private val disposables = CompositeDisposable()

    /**
     * A PublishSubject, so observers get only the scroll events emitted after they subscribe.
     */
    private val listScrollPublisher: PublishSubject<Unit> = PublishSubject.create()

    private val popupDismissedPublisher: PublishSubject<Unit> = PublishSubject.create()

    override fun show() {
        selectionView?.show()
    }

    override fun observeListScroll(): Observable<Unit> {
        // hide() exposes the subject as a plain Observable, so callers cannot push events into it.
        return listScrollPublisher.hide()
    }

    override fun observePopupDismissed(): Observable<Unit> {
        return popupDismissedPublisher.hide()
    }

    override fun attachSelectionView(selectionView: TrackSelectionView) {
        this.selectionView = selectionView

        // The view must be stored before these run, since subscribeToSelectionView reads the field
        // and the track and player handlers call into it.
        subscribeToSelectionView()
        subscribeToAudioTracks()
        subscribeToPlayerEvents()
    }

    override fun observeSelectedTrack(): Observable<Track.AudioTrack> {
        return audioTrackManager.observeSelectedTrack().map(::extractAudioTrack)
    }

    private fun extractAudioTrack(it: TrackChange<Track>): Track.AudioTrack {
        // The cast throws ClassCastException if the service emits a track that is not an
        // AudioTrack.
        return it.value as Track.AudioTrack
    }

    override fun setUseManifestLabels(useHlsManifestLabels: Boolean) {
        audioTrackManager.setUseHlsManifestLabels(useHlsManifestLabels)
    }

    override fun release() {
        selectionView?.dismiss()
        selectionView = null
        // Disposing here ends the service, player and view subscriptions together.
        disposables.dispose()
    }

    private fun subscribeToAudioTracks() {
        addToComposite(audioTrackManager.getTracksSubject().subscribe { onAvailableAudioTracks(it) }, disposables)
        addToComposite(audioTrackManager.getSelectedTrackSubject().subscribe { onSelectedAudioTrack(it) }, disposables)
    }

    private fun onAvailableAudioTracks(tracks: List<Track>) {
        // The list is offered only when there is a choice: two or more tracks show it, zero or one
        // hide it, but setTracks still receives the list, which may be empty.
        if (tracks.size > 1) {
            selectionView?.showTrackList()
        } else {
            selectionView?.hideTrackList()
        }

        selectionView?.setTracks(tracks.map { TrackItemMapper.toTrackItem(it) })
    }

    private fun onSelectedAudioTrack(track: TrackChange<Track>) {
        selectionView?.setSelectedTrack(TrackItemMapper.toTrackItem(track.value))
    }

    private fun subscribeToPlayerEvents() {
        addToComposite(exoPlayerEventHandler.observeControllerVisibility().subscribe(::onPlayerVisibilityChanged), disposables)
    }

    private fun onPlayerVisibilityChanged(visible: Boolean) {
        if (!visible) {
            selectionView?.dismiss()
        }
    }

    private fun subscribeToSelectionView() {
        selectionView?.let {
            addToComposite(it.observeSelected().subscribe { t -> onAudioTrackSelected(t) }, disposables)
            addToComposite(it.observeScrollChanged().subscribe { u -> onListScrolled(u) }, disposables)
            addToComposite(it.observeDismissed().subscribe { u -> onPopupDismissed(u) }, disposables)
        }
    }

    private fun onAudioTrackSelected(trackViewModel: TrackItem) {
        val track = TrackItemMapper.toTrack(trackViewModel, Track.TrackType.AUDIO)
        // The view item is mapped back to an AUDIO track before selection, and true is passed for
        // both flags.
        audioTrackManager.selectTrack(track, true, true)
    }

    private fun onListScrolled(unit: Unit) {
        listScrollPublisher.onNext(unit)
    }

    private fun onPopupDismissed(unit: Unit) {
        popupDismissedPublisher.onNext(unit)
    }
}
