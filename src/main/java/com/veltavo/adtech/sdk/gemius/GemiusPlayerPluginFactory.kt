/*
 * Builds a GemiusPlugin for each player session from the player events and four dependencies that
 * are set on the factory after construction. Each call creates a new VolumeObserver on the context
 * and a new GemiusHitTracker from the tracker config and the network client.
 */
package com.veltavo.adtech.sdk.gemius

import android.content.Context
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.core.services.ScreenSizeSource
import com.veltavo.adtech.gemius.GemiusConfig
import com.veltavo.adtech.gemius.GemiusHitTracker
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.utils.VolumeObserver

class GemiusPlayerPluginFactory internal constructor() : PluginFactory {

    /**
     * All four lateinit properties must be assigned before createPlugin is called; reading an
     * unassigned one throws UninitializedPropertyAccessException.
     */
    lateinit var tracker: GemiusConfig
    lateinit var context: Context
    lateinit var networkClient: ApiClient
    lateinit var coreServices: ScreenSizeSource

    override fun createPlugin(playerEvents: PlayerEvents, overlayEvents: OverlayEventsProvider): Plugin =
        GemiusPlugin(
            playerEvents = playerEvents,
            systemVolumeChangeObserver = VolumeObserver(context),
            playerViewSizeProvider = coreServices,
            gemiusInteractor = GemiusHitTracker(
                config = tracker,
                apiFactory = networkClient
            ),
        )
}
