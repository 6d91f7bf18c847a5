/*
 * Holds the list of content decryption modules, each naming a DRM key system.
 */
package com.veltavo.player.common.playbackinfo.capabilities

data class ContentProtection(
    val contentDecryptionModules: List<ContentDecryptionModule>
)
