/*
 * Implements PluginFactory by building a new MuxPlugin from the held context and configuration
 * together with the player events handed to createPlugin.
 */
package com.veltavo.mux

import android.content.Context
import com.veltavo.mux.config.MuxPluginConfig
import com.veltavo.mux.plugin.MuxPlugin
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory

class MuxPluginProvider(
    private val context: Context,
    private val config: MuxPluginConfig,
) : PluginFactory {
    override fun createPlugin(
        eventConsumer: PlayerEvents,
        overlayEvents: OverlayEventsProvider
    ): Plugin {
        // Every call returns a separate plugin instance tied to that call's event consumer.
        return MuxPlugin(
            context = context,
            config = config,
            eventConsumer = eventConsumer
        )
    }
}
