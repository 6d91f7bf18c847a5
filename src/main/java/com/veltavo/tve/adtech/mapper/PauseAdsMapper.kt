/*
 * Wraps a given player overlay config, unchanged, into the pause-ads plugin config; the caller
 * supplies all overlay values.
 */
package com.veltavo.tve.adtech.mapper

import com.veltavo.adtech.sdk.PlayerOverlayConfig
import com.veltavo.adtech.sdk.defaultsdk.AdSdkConfig

class PauseAdsMapper() {

    fun toPauseAdsConfig(param: PlayerOverlayConfig): AdSdkConfig.Plugins.PauseAdsConfig {
        return AdSdkConfig.Plugins.PauseAdsConfig(
            playerOverlayConfig = param,
        )
    }
}
