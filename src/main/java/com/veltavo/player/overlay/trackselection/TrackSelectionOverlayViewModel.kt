/*
 * Turns player track events into LiveData lists and selections for the view, and turns the view's
 * choices into player callbacks plus track-selection user events sent through the overlay event
 * mapper. All player-event subscriptions start in init and stay in one composite until
 * clearSubscriptions. LiveData.setValue must run on the main thread, so every subscribed
 * observable must emit there. Each available-tracks event replaces the whole list; nothing is
 * merged.
 */
package com.veltavo.player.overlay.trackselection

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.AvailableAudioTracksChangeEvent
import com.veltavo.player.common.events.AvailableTextTracksChangeEvent
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.SelectedAudioTrackChangeEvent
import com.veltavo.player.common.events.SelectedTextTrackChangeEvent
import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.overlay.trackselection.events.TrackSelectionEvent
import com.veltavo.player.overlay.trackselection.events.TrackSelectionUserEvent
import com.veltavo.player.overlay.trackselection.model.TrackItem
import com.veltavo.player.overlay.trackselection.model.toTrackSelectionItem
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.player.ui.common.overlay.events.OverlayEventMapper
import com.veltavo.player.utils.ResourceHelper

internal class TrackSelectionOverlayViewModel(
    playerEvents: PlayerEvents,
    private val playerCallbacks: PlayerCallbacks,
    private val overlayDispatcher: OverlayEventMapper,
    private val overlayId: String,
    private val resourcesWrapper: ResourceHelper
) : TrackSelectionViewModel {

    /**
     * Holds every subscription made in init; clear() disposes them all but leaves the container
     * usable.
     */
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    private val mutableTextTracks = MutableLiveData<List<TrackItem>>()
    override val textTracks: LiveData<List<TrackItem>> = mutableTextTracks

    private val mutableSelectedTextTrack = MutableLiveData<TrackItem>()
    override val selectedTextTrack: LiveData<TrackItem> = mutableSelectedTextTrack

    private val mutableAudioTracks = MutableLiveData<List<TrackItem>>()
    override val audioTracks: LiveData<List<TrackItem>> = mutableAudioTracks

    private val mutableSelectedAudioTrack = MutableLiveData<TrackItem>()
    override val selectedAudioTrack: LiveData<TrackItem> = mutableSelectedAudioTrack

    /**
     * Carries the mode of the latest screen orientation change; it has no value until the first
     * one arrives, and the overlay rebuilds its view whenever it is set.
     */
    private val mutableUiIndex = MutableLiveData<Int>()
    val uiIndex: LiveData<Int> = mutableUiIndex

    init {
        disposables.add(
            playerEvents.availableTextTracksObservable.subscribe(::onTextTracksAvailable))
        disposables.add(
            playerEvents.availableAudioTracksObservable.subscribe(::onAudioTracksAvailable))
        disposables.add(
            playerEvents.selectedAudioTrackChangeObservable.subscribe(::onSelectedAudioTrackChanged))
        disposables.add(
            playerEvents.selectedTextTrackChangeObservable.subscribe(::onSelectedTextTrackChanged))
        disposables.add(
            playerEvents.uiEventObservable.subscribe(::onUiEventIndex))

        // Only content load requests pass the filter, and each one hides the overlay through the
        // same call that setOverlayVisible(false) makes.
        disposables.add(
            playerEvents.playbackStateEventsObservable.filter(::isPlaybackStateChange)
                .subscribe(::hideOverlayOnPlaybackChange))
    }

    private fun hideOverlayOnPlaybackChange(it: PlayerEvent) {
        playerCallbacks.requestSkipStart(overlayId, false)
    }

    private fun isPlaybackStateChange(it: PlayerEvent) = (it is PlayerEvent.ContentLoadRequestedEvent)

    /**
     * Visibility goes to the player as the boolean of requestSkipStart for this overlay's id; no
     * local state is kept.
     */
    override fun setOverlayVisible(visible: Boolean) {
        playerCallbacks.requestSkipStart(overlayId, visible)
    }

    override fun resetAudioTrack() {
        sendTrackSelectionEvent(TrackSelectionEvent.ShowAction)
    }

    /**
     * The label comes from the current audio list; if the id is not there or no list has arrived
     * yet, the HideAction event carries an empty string.
     */
    override fun selectAudioTrack(audioTrackId: String) {
        playerCallbacks.requestFocusChange(overlayId, audioTrackId)
        sendTrackSelectionEvent(TrackSelectionEvent.HideAction,
            audioTracks.getValue()?.find { track -> track.id == audioTrackId }?.label ?: "")
    }

    override fun selectTextTrack(textTrackId: String) {
        // For example, "none" becomes null, so requestReplaceOverlay gets null and the event value
        // is "OFF"; an id missing from the current text list gives an empty value.
        val trackId: String? = if (textTrackId == NONE) null else textTrackId

        playerCallbacks.requestReplaceOverlay(overlayId, trackId)

        val textTrackName = trackId?.let { id ->
            textTracks.getValue()?.find { track -> track.id == id }?.label ?: ""
        } ?: "OFF"
        sendTrackSelectionEvent(TrackSelectionEvent.SelectAction, textTrackName)
    }

    private fun onAudioTracksAvailable(event: AvailableAudioTracksChangeEvent) {
        val trackSelectionItems = mutableListOf<TrackItem>()

        event.availableAudioTracks.forEach { audioTrack ->
            trackSelectionItems.add(audioTrack.toTrackSelectionItem())
        }

        mutableAudioTracks.setValue(trackSelectionItems)
    }

    private fun onSelectedAudioTrackChanged(event: SelectedAudioTrackChangeEvent) {
        // A null selection is posted as null, unlike text tracks, which fall back to a default
        // item.
        mutableSelectedAudioTrack.setValue(event.selectedAudioTrack?.toTrackSelectionItem())
    }

    private fun onSelectedTextTrackChanged(event: SelectedTextTrackChangeEvent) {
        mutableSelectedTextTrack.setValue(
            event.selectedTextTrack?.toTrackSelectionItem() ?: TrackItem.defaultItem(
                resourcesWrapper))
    }

    private fun onTextTracksAvailable(event: AvailableTextTracksChangeEvent) {
        val trackSelectionItems = mutableListOf<TrackItem>()

        event.availableTextTracks.forEach { textTrack ->
            trackSelectionItems.add(textTrack.toTrackSelectionItem())
        }

        mutableTextTracks.setValue(trackSelectionItems)
    }

    /**
     * Other UI events are ignored; LiveData does not skip equal values, so a repeated mode still
     * rebuilds the view.
     */
    private fun onUiEventIndex(event: UiEvent) {
        if (event is ScreenOrientationChangeEvent) mutableUiIndex.setValue(event.mode)
    }

    /**
     * Wraps the event in a TrackSelectionUserEvent carrying this overlay's id; the mapper's return
     * value is passed back to the caller.
     */
    @SuppressLint("CheckResult")
    internal fun sendTrackSelectionEvent(event: TrackSelectionEvent, value: String = "") =
        overlayDispatcher.mapEvent(TrackSelectionUserEvent(overlayId, event, value))

    /**
     * Stops all player-event updates; the overlay calls this from release, and nothing subscribes
     * again afterwards.
     */
    fun clearSubscriptions() = disposables.clear()

    companion object {
        // Text track id that turns the subtitles off
        private const val NONE = "none"
    }
}
