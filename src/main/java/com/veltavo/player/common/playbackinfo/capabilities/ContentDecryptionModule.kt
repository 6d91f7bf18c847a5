/*
 * An immutable value pairing a DRM key system name with an optional maximum security level.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class ContentDecryptionModule(
    val drmKeySystem: String,
    val maxSecurityLevel: String?
)
