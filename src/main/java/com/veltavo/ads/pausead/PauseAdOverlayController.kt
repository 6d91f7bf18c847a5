/*
 * Hides a pause ad overlay when the viewer interacts with the player or when an overlay reset is
 * published. subscribeToEvents opens four streams. Pause ad callbacks are admitted only while a
 * PAUSE_AD overlay is registered and the player reports Playing. Player events and control
 * visibility changes are admitted only while that overlay is registered, and reset events always
 * pass. The interaction paths hide only when the pause ad is the current overlay, while a reset
 * hides unconditionally. Hiding sets the overlay state to hidden and emits false on playerFlag and
 * on the hub's booleanEvents.
 */
package com.veltavo.ads.pausead

import com.veltavo.ads.ssai.AdEventsHub
import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.ads.event.PauseAdCallbackEvent
import com.veltavo.videoplayer.common.core.PlaybackState
import com.veltavo.videoplayer.common.events.PlayerEvent
import io.reactivex.disposables.CompositeDisposable

class PauseAdOverlayController(
    private val discoveryPlayer: VideoPlayer,
    private val extraOverlayRegistry: ExtraOverlayState,
    private val adTechDelegate: AdEventsHub,
    private val overlayResetEventPublisher: EventHolder<OverlayEvents.AdOverlayQualifier>,
) {

    private val disposables = CompositeDisposable()

    // -1 when no pause ad overlay is registered
    private val pauseAdOverlayId: Int
        get() = extraOverlayRegistry.findOverlayId(OverlayInfo.OverlayType.PAUSE_AD) ?: -1
    
    /**
     * Built afresh on each read, so it carries the id current at hide time, or -1 if none is
     * registered.
     */
    private val pauseAdOverlayData: OverlayEvents.OverlayStateEvent
        get() = OverlayEvents.OverlayStateEvent(pauseAdOverlayId, isVisible = false)

    private fun handlePauseAdCallback(pauseAdCallbackEvent: PauseAdCallbackEvent) {
    }

    /**
     * Called for any player event that passes the registration filter; the event itself is not
     * examined.
     */
    private fun onPlayerControlsInteraction() {
        if (isPauseAdOverlayShowing) {
            hidePauseAd()
        }
    }

    /**
     * Only a change to visible controls hides the ad; an emission of false leaves it showing.
     */
    private fun handleUserInteraction(isControlsVisible: Boolean) {
        if (isPauseAdOverlayShowing && isControlsVisible) {
            hidePauseAd()
        }
    }

    /**
     * All three updates go out on every call, in this order, even when the overlay was not
     * showing, as happens on reset.
     */
    private fun hidePauseAd() {
        discoveryPlayer.overlayState.setValue(pauseAdOverlayData)
        discoveryPlayer.playerFlag.emit(false)
        adTechDelegate.booleanEvents.emit(false)
    }

    fun subscribeToEvents() {

        discoveryPlayer.adEventRelay
            .filter { isPauseAdActiveForVisibility(pauseAdCallbackEvent = it) }
            .filter { isPlayerInPlaybackState(player = discoveryPlayer, pauseAdCallbackEvent = it) }
            .subscribe { handlePauseAdVisibility(it) }
            .addToComposite(disposables)

        discoveryPlayer.event.observable
            .filter { isControlsInteractionAllowed(playerEvent = it) }
            .subscribe { onControlsInteraction(playerEvent = it) }
            .addToComposite(disposables)

        discoveryPlayer.observeVisibility()
            .filter { isControlsVisibleAllowed(isControlsVisible = it) }
            .subscribe { onControlsVisibleChanged(isControlsVisible = it) }
            .addToComposite(disposables)

        overlayResetEventPublisher.observable.subscribe { onOverlayReset(qualifier = it) }
            .addToComposite(disposables)
    }

    private fun isPauseAdActiveForVisibility(pauseAdCallbackEvent: PauseAdCallbackEvent): Boolean {
        return isPauseAdOverlayActive
    }

    /**
     * Reads playerFromApi at the moment each callback arrives, so a callback that comes in any
     * state other than Playing is dropped, not deferred.
     */
    private fun isPlayerInPlaybackState(player: VideoPlayer, pauseAdCallbackEvent: PauseAdCallbackEvent): Boolean {
        return player.playerFromApi is PlaybackState.Playing
    }

    private fun handlePauseAdVisibility(pauseAdCallbackEvent: PauseAdCallbackEvent) {
        handlePauseAdCallback(pauseAdCallbackEvent)
    }

    private fun isControlsInteractionAllowed(playerEvent: PlayerEvent): Boolean {
        return isPauseAdOverlayActive
    }

    private fun onControlsInteraction(playerEvent: PlayerEvent) {
        onPlayerControlsInteraction()
    }

    private fun isControlsVisibleAllowed(isControlsVisible: Boolean): Boolean {
        return isPauseAdOverlayActive
    }

    private fun onControlsVisibleChanged(isControlsVisible: Boolean) {
        handleUserInteraction(isControlsVisible)
    }

    private fun onOverlayReset(qualifier: OverlayEvents.AdOverlayQualifier) {
        reset()
    }

    /**
     * Registered in the registry, which is weaker than showing: the stream filters use this check,
     * while the hide checks use isPauseAdOverlayShowing.
     */
    private val isPauseAdOverlayActive: Boolean
        get() = pauseAdOverlayId != -1

    /**
     * True only when the registry's current overlay is the pause ad; a null current overlay gives
     * false.
     */
    private val isPauseAdOverlayShowing: Boolean
        get() = extraOverlayRegistry.currentOverlay?.overlayType == OverlayInfo.OverlayType.PAUSE_AD

    private fun reset() {
        hidePauseAd()
    }

    fun disposeSubscriptions() {
        disposables.clear()
    }
}
