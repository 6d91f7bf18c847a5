/*
 * Builds a new cast analytics plugin for each call, passing the stored context and app metadata
 * along with the given player event stream; overlay events are not used.
 */
package com.veltavo.castanalytics

import android.content.Context
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.AppMetadata
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory

class CastAnalyticsPluginFactory(
    private val context: Context,
    private val appMetadata: AppMetadata
) : PluginFactory {
    override fun createPlugin(
        playerEvents: PlayerEvents,
        overlayEvents: OverlayEventsProvider
    ): Plugin {
        return CastAnalyticsPlugin(context, playerEvents, appMetadata)
    }
}
