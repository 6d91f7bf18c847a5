/*
 * Drives the metadata overlay from player events. Its init subscribes to the UI and playback-state
 * streams. Player-controls visibility and the end of playback-info resolution ask the player to
 * show or hide this overlay through requestSkipStart, and prohibited-API changes set visible.
 * Orientation changes go to playerState, where MetaDataOverlay rebuilds its view. Title and
 * subtitle pass straight through from NextUpPresenter.
 */
package com.veltavo.tve.player.overlay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ProhibitedPlaybackApisChangeEvent
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.tve.ui.components.presenters.NextUpPresenter
import com.veltavo.utils.addToComposite
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import timber.log.Timber

class MetaDataViewModel(id: String,
                        eventConsumer: PlayerEvents,
                        playerOverlayCallbacks: PlayerCallbacks,
                        metaDataRepository: NextUpPresenter) : MetaDataState, KoinComponent {

    private val overlayId = id
    private val eventSource = eventConsumer
    private val callbacks = playerOverlayCallbacks
    private val disposables = CompositeDisposable()
    private val title = metaDataRepository.getTitleLiveData()
    private val subtitle = metaDataRepository.getSubtitleLiveData()
    /**
     * Starts true and turns false only when a ProhibitedPlaybackApisChangeEvent lists METADATA.
     */
    private val visible: MutableLiveData<Boolean> = MutableLiveData(true)

    /**
     * The latest screen orientation mode reported by the player UI.
     */
    val playerState = MutableLiveData<Int>()

    init {
        subscribeToEvents()
    }

    /**
     * Dispose the view model.
     */
    fun dispose() {
        disposables.dispose()
    }

    /**
     * Requests the overlay to be shown, unless it already is.
     */
    fun show() {
        if (overlayShown) return
        // The flag becomes true only when the callback answers ObjectReasonVisibility; any other
        // answer leaves it false, so the next show() asks again.
        overlayShown = callbacks.requestSkipStart(overlayId, true) is OverlayVisibilityState.ObjectReasonVisibility
    }

    /**
     * Requests the overlay to be hidden.
     */
    fun hide() {
        // Cleared whatever the request answers, so a later show() always asks again.
        overlayShown = false
        callbacks.requestSkipStart(overlayId, false)
    }

    fun subscribeToEvents() {
        eventSource.uiEventObservable.subscribe(::handleUiEvent) { Timber.e(it) }.addToComposite(disposables)
        eventSource.playbackStateEventsObservable.subscribe(::handlePlaybackEvent)
            .addToComposite(disposables)
    }

    private fun handleUiEvent(uiEvent: UiEvent) {

        when (uiEvent) {
            is OverlayVisibilityChangeEvent -> handleControlsEvent(uiEvent)
            is ScreenOrientationChangeEvent -> {
                // Setting this value makes MetaDataOverlay build and bind a new view; LiveData
                // requires this on the main thread, so uiEventObservable must deliver there.
                playerState.value = uiEvent.mode
                if ((uiEvent.mode == 2
                    ) && overlayShown
                ) {
                    show()
                }
            }
            is ProhibitedPlaybackApisChangeEvent -> handleVisibilityEvent(uiEvent)
        }
    }

    private fun handlePlaybackEvent(playbackStateEvent: PlayerEvent) {
        when (playbackStateEvent) {
            is PlayerEvent.PlaybackInfoResolutionEndEvent -> {
                // Only the end of playback-info resolution triggers a show; all other playback
                // events are ignored.
                show()
            }
            else -> Unit
        }
    }

    private fun handleControlsEvent(uiEvent: OverlayVisibilityChangeEvent) {
        // Follows only the player controls: controls shown asks to show this overlay, controls
        // hidden hides it, and other ids are ignored.
        when (uiEvent.overlayId) {
            "player_controls" -> {
                if (uiEvent.visible) {
                    show()
                } else {
                    hide()
                }
            }
        }
    }

    private fun handleVisibilityEvent(uiEvent: ProhibitedPlaybackApisChangeEvent) {
        // Example: a set holding METADATA sets false, and an empty set sets true.
        getVisible().value = !uiEvent.prohibitedPlaybackApis.contains(PlaybackApi.METADATA)
    }

    /**
     * Kotlin runs initializers in declaration order, so this initializer runs after the init block
     * above has already subscribed.
     */
    private var overlayShown = false

    /**
     * Returns the mutable type so handleVisibilityEvent can write through it, while MetaDataState
     * exposes it read-only.
     */
    override fun getVisible(): MutableLiveData<Boolean> = visible

    override fun getTitle(): LiveData<String> = title
    override fun getSubtitle(): LiveData<String> = subtitle
}
