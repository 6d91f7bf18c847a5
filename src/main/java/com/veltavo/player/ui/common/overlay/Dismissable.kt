package com.veltavo.player.ui.common.overlay

/**
 * Implemented by overlays that may be hidden automatically when another overlay takes focus.
 */
interface Dismissable {
    /**
     * Gets a value indicating whether the overlay can be dismissed even if it has not yet been
     * manually dismissed by the user.
     *
     * @return [Boolean.TRUE] if the overlay can be dismissed when another overlay takes focus; [Boolean.FALSE] otherwise
     */
    val isDismissable: Boolean
}
