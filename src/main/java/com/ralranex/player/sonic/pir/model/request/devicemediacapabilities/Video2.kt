/*
 * Holds a nullable list of VideoDecoder2 entries and a nullable list of hdrFormats strings,
 * printed as Video.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class Video2(
    val decoders: List<VideoDecoder2>? = null,
    val hdrFormats: List<String>? = null
) {
    override fun toString(): String = "Video(decoders=$decoders, hdrFormats=$hdrFormats)"
}
