package com.veltavo.videoplayer.common.playbackinfo.capabilities

/** Widevine support of the device; its level decides which streams may be played in HD. */
data class WidevineInfo(val securityLevel: WidevineSecurityLevel)

/** The content decryption modules the device offers. */
data class DrmInfo(val cdm: CDM)

/** Size of the default display in pixels and whether it shows HDR. */
data class DisplayProperties(val width: Int, val height: Int, val hdr: Boolean)

/** A video decoder of the device. */
data class VideoDecoder(val name: String, val mimeType: String, val secure: Boolean)

/** An audio decoder of the device. */
data class AudioDecoder(val name: String, val mimeType: String)
