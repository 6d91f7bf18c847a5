/*
 * Installs a plugin by recording the flavor network in ScreenNameManager's FlavorNetworkManager
 * and then storing the plugin in the shared provider, after which reads of eventPluginFactory
 * succeed.
 */
package com.veltavo.tve.eventtracker.plugin

import com.veltavo.tve.eventtracker.common.managers.ScreenNameManager

class PluginInitializerImpl(
    private val eventPluginFactoryProvider: EventPluginFactoryProvider,
) : PluginInitializer {

    override fun initializePlugin(
        plugin: EventPlugin,
        flavorNetwork: String,
    ) {
        ScreenNameManager.FlavorNetworkManager.setFlavorNetwork(flavorNetwork)
        eventPluginFactoryProvider.eventPluginFactory = plugin
    }
}
