package com.ralranex.player.sonic.pir.model.request.devicemediacapabilities

/**
 * ContentProtection stores a list of content decryption modules
 */
data class ContentProtection(
    val contentDecryptionModules: List<ContentDecryptionModule>? = null
)
