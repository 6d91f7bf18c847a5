/*
 * UI event carrying an integer orientation mode, compared by value as a data class.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.UiEvent

data class ScreenOrientationChangeEvent(val mode: Int) : UiEvent()
