/*
 * Connects one selection dialog to an audio and a caption track service in both directions.
 * attachSelectionView subscribes to the dialog's events and to both services' subjects. The view
 * is then filled with the current tracks and selections, and user picks go back to the services as
 * user selections. For captions, the selected track is combined with the enabled state, and a
 * captions-off item is shown when captions are disabled. dismiss detaches the view and drops every
 * subscription, so attachSelectionView must be called again before show has any effect.
 */
package com.veltavo.tracks.selection

import com.veltavo.playerview.tracks.TrackItem
import com.veltavo.playerview.tracks.TrackItemMapper
import com.veltavo.playerview.tracks.TrackSelectionDialog
import com.veltavo.tracks.Track
import com.veltavo.tracks.Track.TrackType
import com.veltavo.tracks.TrackSelectionService
import com.veltavo.utils.ResourceHelper
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.common.core.TrackChange
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class AudioCaptionTrackSelectionPresenter(
    private val audioTrackManager: TrackSelectionService,
    private val captionTrackManager: TrackSelectionService,
    private val resourcesWrapper: ResourceHelper
) : TrackSelectionPresenter {

    /**
     * Null before attach and after dismiss; every view call uses a safe call, so updates in those
     * states are skipped.
     */
    private var selectionView: TrackSelectionDialog? = null

    private val disposables = CompositeDisposable()

    /**
     * When captions are disabled, the selected track is ignored and the captions-off item is
     * shown. The user-selection flag always comes from the track change, not from the enabled
     * change.
     */
    private fun getCaptionSelectionPair(
        track: TrackChange<Track>,
        enabled: TrackChange<Boolean>
    ): Pair<TrackItem, Boolean> {
        return if (enabled.value) {
            val trackItem = TrackItemMapper.toTrackItem(track.value)
            trackItem to track.isUserSelection
        } else {
            TrackItem.captionsOff(resourcesWrapper) to track.isUserSelection
        }
    }

    /**
     * Exposed only through hide(), so callers can observe these events but cannot push into them.
     */
    private val listScrollPublisher = PublishSubject.create<Unit>()
    private val popupDismissedPublisher = PublishSubject.create<Unit>()

    /**
     * View events are wired before the service subjects, whose behavior subjects replay their
     * latest values straight into the newly set view.
     */
    override fun attachSelectionView(selectionView: TrackSelectionDialog) {
        this.selectionView = selectionView
        subscribeSelectionViewEvents()
        subscribeAudioTracks()
        subscribeCaptionTracks()
    }

    /**
     * Forwards to both services; in BaseTrackManager only the first call after setup or release
     * takes effect.
     */
    override fun setUseManifestLabels(useManifestLabel: Boolean) {
        audioTrackManager.setUseHlsManifestLabels(useManifestLabel)
        captionTrackManager.setUseHlsManifestLabels(useManifestLabel)
    }

    override fun show() {
        selectionView?.show()
    }

    override fun dismiss() {
        selectionView?.dismiss()
        selectionView = null
        disposables.clear()
    }

    override fun observeListScroll(): Observable<Unit> = listScrollPublisher.hide()

    override fun observePopupDismissed(): Observable<Unit> = popupDismissedPublisher.hide()

    private fun subscribeAudioTracks() {
        audioTrackManager.getTracksSubject()
            .subscribe { tracks -> onAudioTracksAvailable(tracks) }
            .addToComposite(disposables)
        audioTrackManager.getSelectedTrackSubject()
            .subscribe { track -> onAudioTrackChanged(track) }
            .addToComposite(disposables)
    }

    private fun subscribeCaptionTracks() {
        captionTrackManager.getTracksSubject()
            .subscribe { tracks -> onCaptionTracksAvailable(tracks) }
            .addToComposite(disposables)
        // combineLatest waits until both the selected track and the enabled state have a value,
        // then emits again whenever either one changes.
        Observable.combineLatest(
            captionTrackManager.getSelectedTrackSubject(),
            captionTrackManager.isEnabled(),
            { track, enabled -> getCaptionSelectionPair(track, enabled) }
        )
            .subscribe { captionSelectionPair -> onCaptionSelectionChanged(captionSelectionPair) }
            .addToComposite(disposables)
    }

    private fun subscribeSelectionViewEvents() {
        selectionView?.let {
            it.observeCurrentTrack()
                .subscribe { track -> onAudioTrackPicked(track) }
                .addToComposite(disposables)
            it.observeTrackSelection()
                .subscribe { selectionPair -> onCaptionTrackPicked(selectionPair) }
                .addToComposite(disposables)
            // Confirm events are republished on the list-scroll stream, and cancel events on the
            // popup-dismissed stream.
            it.observeConfirm()
                .subscribe { onListScrolled() }
                .addToComposite(disposables)
            it.observeCancel()
                .subscribe { onPopupDismissed() }
                .addToComposite(disposables)
        }
    }

    private fun onAudioTracksAvailable(tracks: List<Track>) {
        selectionView?.updateTracks(tracks.map { track -> TrackItemMapper.toTrackItem(track) })
    }

    private fun onAudioTrackChanged(track: TrackChange<Track>) {
        selectionView?.setTrackSelection(TrackItemMapper.toTrackItem(track.value), track.isUserSelection)
    }

    private fun onCaptionTracksAvailable(tracks: List<Track>) {
        selectionView?.setAvailableTracks(tracks.map { track -> TrackItemMapper.toTrackItem(track) })
    }

    private fun onCaptionSelectionChanged(captionSelectionPair: Pair<TrackItem, Boolean>) {
        selectionView?.selectTrack(
            captionSelectionPair.first,
            captionSelectionPair.second
        )
    }

    /**
     * A picked audio track is always sent as enabled.
     */
    private fun onAudioTrackPicked(track: TrackItem) {
        audioTrackManager.selectTrack(
            track = TrackItemMapper.toTrack(track, TrackType.AUDIO),
            enabled = true,
            isUserSelection = true
        )
    }

    /**
     * The enabled flag arrives from the dialog together with the item and is passed through
     * unchanged.
     */
    private fun onCaptionTrackPicked(captionSelectionPair: Pair<TrackItem, Boolean>) {
        val (track, isEnabled) = captionSelectionPair
        captionTrackManager.selectTrack(
            track = TrackItemMapper.toTrack(track, TrackType.CAPTION),
            enabled = isEnabled,
            isUserSelection = true
        )
    }

    private fun onListScrolled() {
        listScrollPublisher.onNext(Unit)
    }

    private fun onPopupDismissed() {
        popupDismissedPublisher.onNext(Unit)
    }
}
