/*
 * Message holding a toggle's new state: true for on, false for off.
 */
package com.veltavo.player.overlay.interoverlaycontract

data class ToggleStateChangeMessage(val isOn: Boolean)
