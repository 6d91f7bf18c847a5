/*
 * Wraps an optional VideoSinkLastKnownStatus2, null by default; toString labels it VideoSink.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class VideoSink2(
    val lastKnownStatus: VideoSinkLastKnownStatus2? = null
) {
    override fun toString(): String = "VideoSink(lastKnownStatus=$lastKnownStatus)"
}
