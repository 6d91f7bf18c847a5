/*
 * Signals that an overlay id is already registered; the message names the id.
 */
package com.veltavo.player.ui.common.errors

class DuplicateOverlayIdException(overlayId: String) : RuntimeException(
    "An overlay with the id $overlayId has already been registered. " +
            "Overlay ids should be unique."
)
