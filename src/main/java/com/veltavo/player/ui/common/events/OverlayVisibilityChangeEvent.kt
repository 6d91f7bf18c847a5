/*
 * UI event stating whether the overlay with the given id is now visible.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.UiEvent

data class OverlayVisibilityChangeEvent(
    val overlayId: String,
    val visible: Boolean
) : UiEvent()
