/*
 * Records a width and a height as integers, with no range checks.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoSinkLastKnownStatus(
    val width: Int,
    val height: Int
)
