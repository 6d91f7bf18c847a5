package com.veltavo.tve.player

import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.tve.player.model.PlayerInitParams

/**
 * Provides the plugins added to the player.
 */
interface PluginProvider {
    /**
     * The returned factories are handed to the player builder as plugin creators.
     */
    fun createPlugins(params: PlayerInitParams): List<PluginFactory>
}
