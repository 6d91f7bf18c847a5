/*
 * Content decryption info: Widevine details plus a ClearKey flag that defaults to true.
 */
package com.veltavo.videoplayer.common.playbackinfo.capabilities

data class CDM(
    val widevine: WidevineInfo,
    val clearKey: Boolean = true
)
