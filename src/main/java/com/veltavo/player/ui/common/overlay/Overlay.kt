package com.veltavo.player.ui.common.overlay

import android.view.KeyEvent
import android.view.ViewGroup
import com.veltavo.player.ui.common.overlay.messaging.OverlayMessage

interface Overlay {
    /**
     * The identifier for the overlay.
     *
     * Only one instance of an Overlay with this id can be managed at a time.
     */
    val id: String

    /**
     * The z-order index of the overlay, which is
     * used to determine the order of the overlay in the view flipper.
     * Overlays are stacked in the view flipper in ascending order, with 0 at the bottom.
     */
    val zOrderIndex: Int

    /**
     * The configuration for the overlay.
     */
    val config: OverlayPolicy

    /**
     * The reference to the view that needs to be flipped to bring the Overlay on screen.
     *
     * This view should not be added to the playback container itself.
     */
    val view: ViewGroup
    /**
     * Built anew on each read from hideTransition and showTransition, so overriding those two
     * changes the result here.
     */
    val transitions: OverlayTransitions
        get() = OverlayTransitions(
            hide = hideTransition,
            show = showTransition
        )
    /**
     * Override this or hideTransition instead of transitions, since the default transitions getter
     * reads both.
     */
    val showTransition: OverlayPriority
        get() = OverlayPriority.Default
    val hideTransition: OverlayPriority
        get() = OverlayPriority.Default

    /**
     * The set of other Overlay IDs that this Overlay depends on.
     *
     * When this overlay gains or regains focus, each of these overlays will receive focus if
     * known. If an unknown Overlay ID is encountered (i.e., an Overlay that is not currently
     * shown), the controller must request that the Overlay be shown.
     */
    val dependentOverlayIds: Set<String>
        get() = emptySet()

    /**
     * Handle any keyEvent received on this overlay
     *
     * @param event The KeyEvent to handle
     * @return true if the input should be consumed, false if not
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        // By default no key is consumed, so the event is passed on.
        return false
    }

    /**
     * Called to free the overlay's resources; implementations must provide it.
     */
    fun release()

    /**
     * The default implementation ignores every message.
     */
    fun receiveMessage(message: OverlayMessage) {}
}
