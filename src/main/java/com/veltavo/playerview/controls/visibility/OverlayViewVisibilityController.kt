package com.veltavo.playerview.controls.visibility

import android.view.View
import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.utils.log.DiscoLogger
import com.veltavo.videoplayer.VideoPlayer
import io.reactivex.disposables.CompositeDisposable

/**
 * Abstract base class for managing the visibility of a collection of views relative to the
 * visibility of an overlay; i.e. the views should be hidden when the specified overlay is
 * visible and shown when it's hidden.
 *
 * @see PlayNextVisibilityController
 */
abstract class OverlayViewVisibilityController(
    val discoveryPlayer: VideoPlayer,
    val extraOverlayRegistry: ExtraOverlayState
) {

    val disposables: CompositeDisposable = CompositeDisposable()
    private val visibleViews = mutableListOf<View>()
    private val hiddenViews = mutableListOf<View>()

    abstract val overlayType: OverlayInfo.OverlayType

    /**
     * Resolved once on first use; -1 stands for an overlay type the registry does not know, so no
     * event id matches it.
     */
    val overlayTypeId: Int by lazy {
        extraOverlayRegistry.findOverlayId(overlayType) ?: -1
    }

    open fun isPlayNextOverlayHidden(): Boolean {
        // A null current overlay also counts as hidden.
        val isOverlayHidden = extraOverlayRegistry.currentOverlay?.overlayType != overlayType
        if (isOverlayHidden) {
            DiscoLogger.debug("Play next overlay is already hidden so won't change view visibilities.")
        } else {
            DiscoLogger.debug(
                "Play next overlay is currently visible so making player views visible."
            )
        }
        return isOverlayHidden
    }

    /**
     * Subscribes to receive Overlay events and determines whether the views should be visible or
     * not depending on the overlay visibility. This subscription is performed when the views
     * are attached via attachViews()
     *
     * @see attachViews
     */
    open fun subscribeToOverlayEvents() {
        // Disposes the previous subscription first, so repeated calls never stack duplicate
        // handlers.
        clearSubscriptions()
        disposables.addAll(
            discoveryPlayer.overlayStateStream
                .filter { isCurrentOverlayEvent(it) }
                .map { overlayVisibleOf(it) }
                .subscribe { overlayVisible -> onOverlayVisibilityChanged(overlayVisible) }
        )
    }

    private fun isCurrentOverlayEvent(event: OverlayEvents.OverlayStateEvent): Boolean {
        return event.overlayId == overlayTypeId
    }

    private fun overlayVisibleOf(event: OverlayEvents.OverlayStateEvent): Boolean = event.isVisible

    private fun onOverlayVisibilityChanged(overlayVisible: Boolean) {
        if (overlayVisible) {
            hideViews()
        } else {
            showViews()
        }
    }

    fun clearSubscriptions() {
        // Clears the container without disposing it, so later subscriptions can still be added.
        disposables.clear()
    }

    /**
     * Shows the hidden views again if any of them are currently hidden.
     */
    fun resumeIfHidden() {
        if (hiddenViews.isNotEmpty()) {
            showViews()
        }
    }

    /**
     * Attaches all of the components within the player that will need to be hidden when the
     * overlay is visible to this controller.
     *
     * @param views List<View>, list of views to hide.
     */
    fun attachViews(views: List<View>) {
        // Adds views without removing earlier ones, so attaching the same view twice keeps it
        // listed twice.
        visibleViews.addAll(views)
        subscribeToOverlayEvents()
    }

    /**
     * Registers all of the components within the player that will need to be hidden when the
     * overlay is visible to this controller.
     *
     * @param views List<View>, list of views to hide.
     */
    fun registerViews(views: List<View>) {
        // Unlike attachViews, this does not subscribe, so the views react only after
        // subscribeToOverlayEvents is called.
        visibleViews.addAll(views)
    }

    open fun hideViews() {
        DiscoLogger.debug("hideViews()")
        visibleViews.forEach { view ->
            if (view.visibility == View.VISIBLE) {
                hiddenViews.add(view)
                // INVISIBLE keeps the layout space, so surrounding views do not shift while the
                // overlay is shown.
                view.visibility = View.INVISIBLE
            }
        }
    }

    open fun showViews() {
        // Views are restored only while this controller's overlay type is still the current
        // overlay; otherwise hiddenViews is kept for resumeIfHidden.
        if (isPlayNextOverlayHidden()) return

        DiscoLogger.debug("showViews()")
        hiddenViews.forEach { view -> view.visibility = View.VISIBLE }
        hiddenViews.clear()
    }
}
