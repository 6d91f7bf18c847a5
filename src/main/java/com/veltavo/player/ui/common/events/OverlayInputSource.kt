/*
 * Closed set of two singleton input origins, player or container, attached to touch events.
 */
package com.veltavo.player.ui.common.events

sealed class OverlayInputSource {
    object PlayerSource : OverlayInputSource()
    object ContainerSource : OverlayInputSource()
}
