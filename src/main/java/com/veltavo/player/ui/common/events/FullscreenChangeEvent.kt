/*
 * UI event carrying the new fullscreen state; equality compares that flag.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.UiEvent

data class FullscreenChangeEvent(val isFullscreen: Boolean) : UiEvent()
