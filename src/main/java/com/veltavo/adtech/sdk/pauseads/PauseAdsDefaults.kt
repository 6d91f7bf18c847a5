package com.veltavo.adtech.sdk.pauseads

import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.defaultsdk.DefaultSdkConfig

/**
 * Default SDK-level configuration for pause ads.
 */
internal val defaultSdkConfig: PlayerOverlayConfig by lazy { createDefaultConfig() }

/**
 * Creates the default player overlay config.
 */
internal fun createDefaultConfig(): PlayerOverlayConfig =
    PlayerOverlayConfig(
        overlayZOrder = 110u,
        overlayPriority = 110
    )

/**
 * Creates pause ad overlay configuration from player overlay configuration.
 *
 * @param overlayConfig The player overlay configuration.
 * @param mode The rendering mode of the pause ad.
 * @param pauseAdIdleDelay Delay before showing the Pause Ad.
 * @param debounceDelay Debounce delay.
 * @return Configured PauseAdsOverlayConfig.
 */
internal fun createConfig(
    overlayConfig: PlayerOverlayConfig,
    mode: DefaultSdkConfig.Features.PauseAds.Mode,
    pauseAdIdleDelay: Long,
    debounceDelay: Long
): PauseAdsOverlayConfig =
    PauseAdsOverlayConfig(
        mode = mode,
        pauseAdIdleDelay = pauseAdIdleDelay,
        debounceDelay = debounceDelay,
        zOrderIndex = overlayConfig.overlayZOrder,
        policy = PauseAdsOverlayPolicy.default.copy(priority = overlayConfig.overlayPriority)
    )
