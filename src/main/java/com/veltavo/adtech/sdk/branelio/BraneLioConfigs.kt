package com.veltavo.adtech.sdk.branelio

import com.veltavo.adtech.sdk.PlayerOverlayConfig

/**
 * Built at most once, on first use, and shared by every later getSdkConfig call.
 */
private val DEFAULT_CONFIG: Lazy<PlayerOverlayConfig> = lazy { createDefaultSdkConfig() }

/** The default player overlay config. */
internal fun getSdkConfig(): PlayerOverlayConfig = DEFAULT_CONFIG.value

/** The config of the Bright Line overlay built from the given player overlay config. */
internal fun createConfig(overlayConfig: PlayerOverlayConfig = getSdkConfig()) = BraneLioOverlayConfig(
    id = "bright_line",
    zOrderIndex = overlayConfig.overlayZOrder,
    policy = BraneLioPolicy(priority = overlayConfig.overlayPriority)
)

/** The default SDK config used to configure Branelio. */
internal fun createDefaultSdkConfig() = PlayerOverlayConfig(
    overlayZOrder = 209u,
    overlayPriority = 209
)
