/*
 * Reports the host container's new width and height in one event.
 */
package com.veltavo.player.common.events

data class HostPlayerContainerSizeChangedEvent(val width: Int, val height: Int) : PlaybackEvent()
