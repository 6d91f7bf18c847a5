/*
 * Groups DRM, display and decoder capabilities into one value compared field by field.
 */
package com.veltavo.videoplayer.common.playbackinfo.capabilities

data class Capabilities(
    val drmInfo: DrmInfo,
    val displayProperties: DisplayProperties,
    val videoDecoders: List<VideoDecoder>,
    val audioDecoders: List<AudioDecoder>
)
