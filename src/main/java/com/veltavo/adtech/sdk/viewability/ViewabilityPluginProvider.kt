/*
 * Builds the viewability plugin for the player: each createPlugin call wires a new repository over
 * networkClient, an interactor with a 2.0 default in-screen time, and a plugin subscribed to the
 * given player events.
 */
package com.veltavo.adtech.sdk.viewability

import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityInteractor
import com.veltavo.adtech.sdk.viewability.plugin.ViewabilityPlugin
import com.veltavo.adtech.sdk.viewability.repository.ViewabilityPluginRepositoryImpl
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory

public class ViewabilityPluginProvider: PluginFactory {
    /**
     * Must be assigned before createPlugin, or reading this lateinit property throws.
     */
    public lateinit var networkClient: ApiClient

    override fun createPlugin(playerEvents: PlayerEvents, overlayEvents: OverlayEventsProvider): Plugin {
        val pluginRepository = ViewabilityPluginRepositoryImpl(networkClient)
        val viewabilityInteractor = ViewabilityInteractor(2.0, pluginRepository)
        return ViewabilityPlugin(playerEvents, viewabilityInteractor)
    }

    public companion object
}
