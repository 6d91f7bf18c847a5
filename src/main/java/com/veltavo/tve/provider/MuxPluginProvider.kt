/*
 * Assembles the player's plugin list in a fixed order: a Mux plugin built fresh for this player,
 * then the injected progress-reporting and cast-analytics factories, then every plugin the ad-tech
 * session config exposes.
 */
package com.veltavo.tve.provider

import com.veltavo.adtech.sdk.defaultsdk.SdkSessionConfig
import com.veltavo.castanalytics.CastAnalyticsPluginFactory
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.progress.ProgressReportingPluginFactory
import com.veltavo.tve.config.MuxConfigProvider
import com.veltavo.tve.player.PluginProvider
import com.veltavo.tve.player.model.PlayerInitParams

class MuxPluginProvider(
        private val muxConfigProvider: MuxConfigProvider,
        private val adTechSDK: SdkSessionConfig,
        private val progressReportPluginCreator: ProgressReportingPluginFactory,
        private val castAnalyticsPluginCreator: CastAnalyticsPluginFactory,
) : PluginProvider {
    override fun createPlugins(params: PlayerInitParams): List<PluginFactory> =
            listOf(
                    createMuxPlugin(params),
                    progressReportPluginCreator,
                    castAnalyticsPluginCreator,
            ) +
                    adTechSDK.plugins

    /**
     * The fully qualified name is needed because this class has the same simple name,
     * MuxPluginProvider; the plugin's config comes from muxConfigProvider for the given init data.
     */
    private fun createMuxPlugin(params: PlayerInitParams) =
            com.veltavo.mux.MuxPluginProvider(
                    params.playerContainer.context,
                    muxConfigProvider.createPlayerConfig(params.playerInitData),
            )
}
