/*
 * UI event recording focus moving between overlay ids; either side may be null.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.UiEvent

data class OverlayFocusChangeEvent(
    val oldFocusedOverlayId: String?,
    val newFocusedOverlayId: String?
) : UiEvent()
