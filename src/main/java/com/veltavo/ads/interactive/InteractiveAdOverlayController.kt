/*
 * Bridges interactive ad callbacks from the player to the ad event hub, and hides the interactive
 * overlay when an overlay reset is published. subscribeToEvents opens two streams. Ad events pass
 * on only while an INTERACTIVE_AD overlay is registered; they go through
 * handleInteractiveAdCallback, which drives playback for pause, resume and seek before forwarding
 * the event. Reset events replace the player's overlay state with a hidden state for that overlay.
 * Both subscriptions share one CompositeDisposable, which disposeSubscriptions clears.
 */
package com.veltavo.ads.interactive

import com.veltavo.ads.ssai.AdEventsHub
import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.ads.event.AdEvent
import io.reactivex.disposables.CompositeDisposable

class InteractiveAdOverlayController(
    private val discoveryPlayer: VideoPlayer,
    private val extraOverlayRegistry: ExtraOverlayState,
    private val adTechDelegate: AdEventsHub,
    private val overlayResetEventPublisher: EventHolder<OverlayEvents.AdOverlayQualifier>
) {

    /**
     * Cleared rather than disposed, so the same controller can subscribe again afterwards; match
     * each subscribeToEvents call with one disposeSubscriptions, or events are handled once per
     * live subscription set.
     */
    private val disposables = CompositeDisposable()

    // -1 when no interactive ad overlay is registered
    private val interactiveOverlayId: Int
        get() = extraOverlayRegistry.findOverlayId(OverlayInfo.OverlayType.INTERACTIVE_AD) ?: -1
    /**
     * Looked up in the registry on every read, so an overlay registered or removed after
     * subscription is seen by the next event.
     */
    private val hasInteractiveOverlay: Boolean
        get() = interactiveOverlayId != -1
    /**
     * Built on each use with isVisible = false; emitting it hides the interactive overlay and
     * shows nothing.
     */
    private val interactiveOverlayData: OverlayEvents.OverlayStateEvent
        get() = OverlayEvents.OverlayStateEvent(interactiveOverlayId, isVisible = false)

    /**
     * Every forwarded callback goes to adStartEvents, whatever its type.
     */
    private fun publishCallbackEvent(adEvent: AdEvent) {
        adTechDelegate.adStartEvents.emit(adEvent)
    }

    private fun handleInteractiveAdCallback(interactiveAdCallbackEvent: AdEvent) {
        // Event types not listed here are dropped without being forwarded. For a seek, the player
        // moves to the event's position and is then paused, so the ad sits stopped at the new
        // position before the hub hears of it.
        when (interactiveAdCallbackEvent) {
            is AdEvent.Click -> publishCallbackEvent(interactiveAdCallbackEvent)
            is AdEvent.Close -> publishCallbackEvent(interactiveAdCallbackEvent)
            is AdEvent.Complete -> publishCallbackEvent(interactiveAdCallbackEvent)
            is AdEvent.Pause -> {
                discoveryPlayer.pausePlayback()
                publishCallbackEvent(interactiveAdCallbackEvent)
            }
            is AdEvent.Resume -> {
                discoveryPlayer.resumePlayback()
                publishCallbackEvent(interactiveAdCallbackEvent)
            }
            is AdEvent.Seek -> {
                discoveryPlayer.seekTo(interactiveAdCallbackEvent.position)
                discoveryPlayer.pausePlayback()
                publishCallbackEvent(interactiveAdCallbackEvent)
            }
        }
    }

    private fun hideInteractiveAd() {
        discoveryPlayer.overlayState.setValue(interactiveOverlayData)
    }

    fun subscribeToEvents() {
        discoveryPlayer.getAdEventSubject()
            .filter { isInteractiveAdCallbackAllowed(adEvent = it) }
            .subscribe { onInteractiveAdCallback(adEvent = it) }
            .addToComposite(disposables)

        overlayResetEventPublisher.observable.subscribe { onOverlayReset(qualifier = it) }
            .addToComposite(disposables)
    }

    private fun isInteractiveAdCallbackAllowed(adEvent: AdEvent): Boolean {
        return hasInteractiveOverlay
    }

    private fun onInteractiveAdCallback(adEvent: AdEvent) {
        handleInteractiveAdCallback(interactiveAdCallbackEvent = adEvent)
    }

    /**
     * The qualifier is not read, so every reset hides the overlay; if none is registered, the
     * emitted state carries id -1.
     */
    private fun onOverlayReset(qualifier: OverlayEvents.AdOverlayQualifier) {
        hideInteractiveAd()
    }

    fun disposeSubscriptions() {
        disposables.clear()
    }
}
