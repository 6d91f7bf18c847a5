/*
 * Supplies a partner-logo view with data from an SsoViewModel injected through Koin, and follows
 * the metadata overlay. Its init subscribes to UI events. A visibility change of "player_metadata"
 * makes it request show or hide for its own overlay id, and prohibited-API changes set
 * metaDataVisible. Logo URL and text are read from the SsoViewModel on each call rather than
 * observed.
 */
package com.veltavo.tve.player.overlay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.events.UiEvent
import com.veltavo.player.ui.common.PlaybackApi
import com.veltavo.player.ui.common.events.OverlayVisibilityChangeEvent
import com.veltavo.player.ui.common.events.ProhibitedPlaybackApisChangeEvent
import com.veltavo.player.ui.common.overlay.OverlayVisibilityState
import com.veltavo.player.ui.common.overlay.PlayerCallbacks
import com.veltavo.tve.presentation.SsoViewModel
import com.veltavo.utils.addToComposite
import io.reactivex.disposables.CompositeDisposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PartnerLogoViewModel(id: String,
                           eventConsumer: PlayerEvents,
                           playerOverlayCallbacks: PlayerCallbacks) : PlayerOverlayState, KoinComponent {

    private val overlayId = id
    private val eventSource = eventConsumer
    private val callbacks = playerOverlayCallbacks
    private val disposables = CompositeDisposable()
    /**
     * Injection is lazy, but the two fields below read it during construction, so Koin must be
     * able to supply an SsoViewModel before this class is built.
     */
    private val viewModel: SsoViewModel by inject()
    private val logoVisible: LiveData<Boolean> = viewModel.ssoVisible
    /**
     * The enabled state is the SsoViewModel's loading LiveData, passed through unchanged.
     */
    private val logoEnabled: LiveData<Boolean> = viewModel.loading

    override fun getLogoUrl(): String = viewModel.subtitle
    override fun getLogoVisible(): LiveData<Boolean> = logoVisible
    override fun getLogoText(): String = viewModel.headerTitle
    override fun getLogoEnabled(): LiveData<Boolean> = logoEnabled

    override fun getMetaDataVisible(): MutableLiveData<Boolean> = metaDataVisible

    /**
     * Starts false and becomes true only after a ProhibitedPlaybackApisChangeEvent whose set lacks
     * METADATA.
     */
    private val metaDataVisible = MutableLiveData(false)

    private var overlayShown = false

    init{
        eventSource.uiEventObservable.subscribe(::onUiEvent).addToComposite(disposables)
    }

    private fun onUiEvent(uiEvent: UiEvent) {
        when (uiEvent) {
            is OverlayVisibilityChangeEvent -> handleOverlayEvent(uiEvent)
            is ProhibitedPlaybackApisChangeEvent -> handleStatusEvent(uiEvent)
        }
    }

    fun handleOverlayEvent(event: OverlayVisibilityChangeEvent) {
        // Mirrors the metadata overlay: metadata shown asks to show the logo, metadata hidden
        // hides it, and events for other ids do nothing.
        when (event.overlayId) {
            "player_metadata" -> {
                if(event.visible){
                    show()
                } else {
                    hide()
                }
            }
        }
    }

    fun handleStatusEvent(event: ProhibitedPlaybackApisChangeEvent) {
        getMetaDataVisible().value = !event.prohibitedPlaybackApis.contains(PlaybackApi.METADATA)
    }

    fun hide() {
        overlayShown = false
        callbacks.requestSkipStart(overlayId, false)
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
        // Same rule as in MetaDataViewModel: the flag is set only on an ObjectReasonVisibility
        // answer, so a refused request is retried on the next call.
        overlayShown = callbacks.requestSkipStart(overlayId, true) is OverlayVisibilityState.ObjectReasonVisibility
    }
}
