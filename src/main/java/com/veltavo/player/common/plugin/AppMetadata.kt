package com.veltavo.player.common.plugin

/**
 * Provide any optional data to be exposed to plugins
 */
data class AppMetadata(
    val params: Map<String, Any> = emptyMap()
)
