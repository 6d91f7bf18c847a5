/*
 * Builds one MuxPluginConfig per playback from the muxAnalytics section of the features config.
 * The player name, sub-property id and init time are each read once. Both the app-level
 * MuxAppConfig and the per-player MuxCustomerPlayerData are filled from those same values, so the
 * two halves report them identically. When the Mux config is missing, the result has empty strings
 * in place of failing.
 */
package com.veltavo.tve.config

import android.content.Context
import android.provider.Settings
import com.veltavo.mux.config.MuxAppConfig
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.model.MuxCustomerPlayerData
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.player.model.PlayerInitialisationData

/**
 * Builds the Mux (video quality) plugin settings for one playback from the config's muxAnalytics
 * section: environment key, player name and sub-property, with this app's name, version and the
 * device and user ids.
 */
class MuxConfigProvider(
    private val context: Context,
    private val getConfigUseCase: GetConfigUseCase
) {
    /**
     * Only userId is taken from initData; every other value comes from the config, the device
     * settings or fixed strings.
     */
    fun createPlayerConfig(initData: PlayerInitialisationData): MuxPluginConfig {
        // featuresConfig or its muxAnalytics section may be null; each read below then falls
        // through orEmpty() to an empty string.
        val mux = getConfigUseCase.featuresConfig?.muxAnalytics
        val playerName = mux?.playerName.orEmpty()
        val subPropertyId = mux?.subPropertyId.orEmpty()
        // Captured once in milliseconds so playerInitTime and muxPlayerInitTime carry the same
        // instant.
        val initTime = System.currentTimeMillis()
        return MuxPluginConfig(
            muxAppConfig = MuxAppConfig(
                appName = "ids",
                appVersion = "3.58.0",
                deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID).orEmpty(),
                playerName = playerName,
                playerVersion = "3.58.0",
                pageType = "",
                playerInitTime = initTime,
                subPropertyId = subPropertyId,
                adConfigVariant = ""
            ),
            customerPlayerData = MuxCustomerPlayerData(
                muxEnvironmentKey = mux?.environmentKey.orEmpty(),
                muxPropertyKey = mux?.environmentKey.orEmpty(),
                muxViewerUserId = initData.userId,
                muxSubPropertyId = subPropertyId,
                muxPlayerName = playerName,
                muxPlayerVersion = "3.58.0",
                muxPlayerInitTime = initTime,
                muxAdConfigVariant = ""
            )
        )
    }
}
