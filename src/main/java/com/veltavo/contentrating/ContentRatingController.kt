/*
 * Drives a content-rating overlay for a video player. It shows the overlay when the controls hide
 * or an ad break ends. It hides the overlay when the controls show, on a reset, or when a timer
 * runs out. Player, control and ad events act only when ExtraOverlayState has a CONTENT_RATING
 * overlay registered. overlayShown lets a control hide show the overlay once per media item, until
 * a new item id or an ad roll start clears it. Nothing happens until subscribeToPlayerEvents is
 * called; its subscriptions and the dismiss timer share one CompositeDisposable.
 */
package com.veltavo.contentrating

import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.presenter.PlayerEvent
import com.veltavo.utils.addToComposite
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.contentmodel.MediaItem
import com.veltavo.videoplayer.common.plugin.ads.AdPluginEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

class ContentRatingController constructor(private val discoveryPlayer: VideoPlayer, private val extraOverlayRegistry: ExtraOverlayState, private val overlayResetEventPublisher: EventHolder<OverlayEvents.AdOverlayQualifier>) {

    /**
     * Read once at construction, in seconds; falls back to 5 when the lookup yields null.
     */
    private val dismissTimeout: Long = discoveryPlayer.getPlayerControls()?.contentRatingDismissTimeout ?: 5L
    private var adBreakActive: Boolean = false
    private val disposables: CompositeDisposable = CompositeDisposable()
    /**
     * Handle of the pending dismiss timer, kept so that a new show can drop the previous timer.
     */
    private var dismissDisposable: Disposable? = null

    /**
     * True once the overlay has been shown for the current item; while true, control-hide events
     * are filtered out.
     */
    private var overlayShown: Boolean = false
    private var currentMediaId: String? = null

    /**
     * Shows only outside picture-in-picture, and only when no other overlay is current unless
     * called after an ad break. Example: with PiP off and another overlay current, a control hide
     * does nothing, but a roll end still shows the rating overlay.
     */
    fun maybeShowOverlay(isAfterAdBreak: Boolean) {
        val shouldShow: Boolean = !this.extraOverlayRegistry.isPipModeEnabled &&
                (this.extraOverlayRegistry.currentOverlay == null || isAfterAdBreak)

        if (shouldShow) {
            showOverlay()
        }
    }

    fun subscribeToPlayerEvents() {
        val discoveryPlayer: VideoPlayer = this.discoveryPlayer

        // zipWith pairs resolve events and media items by order, so the second resolve is matched
        // with the second item; an item with no resolve waits.
        discoveryPlayer.contentResolveEndEvent
                .zipWith(discoveryPlayer.mediaItemObservable) { _: PlayerEvent.Idle, b2: MediaItem ->
                    b2
                }
                .subscribe { onContentResolved(it) }.addToComposite(disposables)

        // Hide events pass only while the rating overlay is registered and not yet shown for this
        // item.
        discoveryPlayer.hideControlsEvent
                .filter { matchesHideEvent(it) }
                .filter { isNotOverlayShown(it) }
                .subscribe { onControlsHidden(it) }.addToComposite(disposables)

        // Showing the controls hides the rating overlay only when it is the current overlay.
        discoveryPlayer.showControlsEvent
                .filter { matchesShowEvent(it) }
                .filter { matchesOverlayOnShow(it) }
                .subscribe { onControlsShown(it) }.addToComposite(disposables)

        discoveryPlayer.adEventObservable
                .filter { matchesAdEvent(it) }
                .subscribe { onAdEvent(it) }.addToComposite(disposables)

        // Reset events are not gated by registration; each one hides, using id -1 when no rating
        // overlay is registered.
        overlayResetEventPublisher.observable
                .subscribe { onOverlayReset(it) }.addToComposite(disposables)
    }

    private fun matchesAdEvent(it: AdPluginEvent) = isRatingOverlayRegistered()

    private fun onAdEvent(b1: AdPluginEvent) {
        when (b1) {
            is AdPluginEvent.AdRollStart -> {
                // A new break clears overlayShown, so control hides may show the overlay again
                // after the break.
                adBreakActive = true
                overlayShown = false
            }
            is AdPluginEvent.AdRollEnd -> {
                // A roll end inside a recorded break clears the break flag and shows the overlay;
                // outside one, it is ignored.
                if (adBreakActive) { adBreakActive = false; maybeShowOverlay(true) }
            }
            else -> Unit
        }
    }

    private fun onOverlayReset(event: OverlayEvents.AdOverlayQualifier) = reset()

    private fun onContentResolved(mediaItem: MediaItem) = onMediaItemChanged(mediaItem)

    private fun matchesHideEvent(it: PlayerEvent.Idle) = isRatingOverlayRegistered()

    private fun isNotOverlayShown(it: PlayerEvent.Idle) = !overlayShown

    private fun onControlsHidden(event: PlayerEvent.Idle) = maybeShowOverlay(false)

    private fun matchesShowEvent(it: PlayerEvent.Idle) = isRatingOverlayRegistered()

    private fun matchesOverlayOnShow(it: PlayerEvent.Idle) = isRatingOverlayActive()

    private fun onControlsShown(event: PlayerEvent.Idle) = hideOverlay()

    /**
     * -1 means no CONTENT_RATING overlay is registered, matching the fallback in
     * getRatingOverlayId.
     */
    private fun isRatingOverlayRegistered() = getRatingOverlayId() != -1

    private fun isRatingOverlayActive(): Boolean {
        val currentOverlay: OverlayInfo? = extraOverlayRegistry.currentOverlay
        // With no current overlay the left side is null, which never equals an Int id, so the
        // result is false.
        return currentOverlay?.index == getRatingOverlayId()
    }

    private fun onMediaItemChanged(mediaItem: MediaItem) {
        // A repeated resolve of the same id keeps overlayShown, so control hides do not show the
        // overlay again for that item.
        if (currentMediaId != mediaItem.id) {
            overlayShown = false
            currentMediaId = mediaItem.id
        }
    }

    private fun hideOverlay() {
        discoveryPlayer.overlayState.setValue(getHiddenState())
        discoveryPlayer.playerFlag.emit(false)
    }

    /**
     * overlayShown is set before publishing, and each show restarts the dismiss timer.
     */
    private fun showOverlay() {
        overlayShown = true
        discoveryPlayer.overlayState.setValue(getVisibleState())
        discoveryPlayer.playerFlag.emit(true)

        scheduleDismiss()
    }

    /**
     * Disposes every subscription in the composite, the player streams and the timer alike; clear
     * leaves the composite usable for later subscribes.
     */
    fun cancelDismissTimer() {
        disposables.clear()
    }

    private fun reset() {
        hideOverlay()
    }

    private fun onDismissTimeout(l: Long) = hideOverlay()

    private fun scheduleDismiss() {
        // Removing the old handle also disposes it, so only the latest timer can fire.
        dismissDisposable?.let { disposables.remove(it) }
        // Fires once after dismissTimeout seconds on the main thread, and hides only if the rating
        // overlay is still current. With 5 s, a show at t=0 hides at t=5 unless another overlay is
        // current by then.
        dismissDisposable = Observable.timer(dismissTimeout, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { isOverlayActiveOnTimeout(it) }
                .subscribe { onDismissTimeout(it) }.also { it.addToComposite(disposables) }
    }

    private fun isOverlayActiveOnTimeout(it: Long) = isRatingOverlayActive()

    private fun getRatingOverlayId(): Int {
        return extraOverlayRegistry.findOverlayId(OverlayInfo.OverlayType.CONTENT_RATING) ?: -1
    }

    private fun getHiddenState() = OverlayEvents.OverlayStateEvent(getRatingOverlayId(), false)

    private fun getVisibleState() = OverlayEvents.OverlayStateEvent(getRatingOverlayId(), true)
}
