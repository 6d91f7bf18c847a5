/*
 * Groups the video decoders with a list of HDR format names as immutable data.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class Video(
    val decoders: List<VideoDecoder>,
    val hdrFormats: List<String>
)
