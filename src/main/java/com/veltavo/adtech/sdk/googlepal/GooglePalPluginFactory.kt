/*
 * Creates a new GooglePalPlugin for each player session, and all of them share the one
 * MeasurementTracker given to the factory.
 */
package com.veltavo.adtech.sdk.googlepal

import com.veltavo.adtech.googlepal.measurement.services.MeasurementTracker
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory

internal class GooglePalPluginFactory(
    private val googlePalMeasurementInteractor: MeasurementTracker
) : PluginFactory {
    override fun createPlugin(
        playerEvents: PlayerEvents,
        overlayEvents: OverlayEventsProvider
    ): Plugin {
        // Constructing the plugin starts tracking at once, so each call begins a new measurement
        // session.
        return GooglePalPlugin(playerEvents, overlayEvents, googlePalMeasurementInteractor)
    }
}
