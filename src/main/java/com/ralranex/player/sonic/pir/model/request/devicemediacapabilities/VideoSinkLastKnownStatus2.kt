/*
 * Holds a nullable integer width and height; toString prints them under the
 * VideoSinkLastKnownStatus label.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class VideoSinkLastKnownStatus2(
    val width: Int? = null,
    val height: Int? = null
) {
    override fun toString(): String = "VideoSinkLastKnownStatus(width=$width, height=$height)"
}
