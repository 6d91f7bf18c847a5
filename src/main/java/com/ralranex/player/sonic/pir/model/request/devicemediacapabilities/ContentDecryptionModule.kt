/*
 * Names one DRM key system and its highest security level; either may be null.
 */
package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

data class ContentDecryptionModule(
    val drmKeySystem: String? = null,
    val maxSecurityLevel: String? = null
)
