/*
 * Holds color gamut and HDR format names, both private, so outside code sees them only through
 * equality, hashing and toString.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class VideoSinkCapabilities(
    private val colorGamuts: List<String>,
    private val hdrFormats: List<String>
)
