/*
 * A single-method callback through which UiEvent instances reach a listener.
 */
package com.veltavo.player.common.events

interface PlayerEventListener {
    fun onEvent(event: UiEvent)
}
