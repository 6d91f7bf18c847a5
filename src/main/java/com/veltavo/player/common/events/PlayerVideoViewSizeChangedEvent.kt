/*
 * Reports the player video view's new width and height together.
 */
package com.veltavo.player.common.events

data class PlayerVideoViewSizeChangedEvent(val width: Int, val height: Int) : PlaybackEvent()
