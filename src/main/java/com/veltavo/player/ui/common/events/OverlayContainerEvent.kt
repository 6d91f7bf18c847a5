/*
 * UI event wrapping a container input event so it can travel as a UiEvent.
 */
package com.veltavo.player.ui.common.events

import com.veltavo.player.common.events.UiEvent

class OverlayContainerEvent(val source: ContainerInputEvent) : UiEvent()
