/*
 * Builds the fallback cast config, and each call returns a new instance with a default policy.
 */
package com.veltavo.player.ui.overlay.cast

internal fun getDefaultConfig() = createDefaultConfig()

internal fun createDefaultConfig(): CastOverlayConfig {
    return CastOverlayConfig(
        id = "player_cast_view",
        zOrderIndex = 8,
        policy = CastOverlayPolicy()
    )
}
