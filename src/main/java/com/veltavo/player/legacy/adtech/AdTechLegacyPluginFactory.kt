package com.veltavo.player.legacy.adtech

import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.PluginFactory

/**
 * A factory for creating instances of [Plugin]s.
 */
@Deprecated(message = """This interface should be removed when legacy AdTech plugin is decommissioned""")
interface AdTechLegacyPluginFactory : PluginFactory {

    /**
     * Create an [AdTechLegacyPluginCompatibility] using the given [PlayerEvents].
     *
     * @param playerEvents A [PlayerEvents] instance to use when creating the plugin.
     * @param overlayEvents A [OverlayEventsProvider] instance to use when creating the plugin.
     * @param adTechLegacyPluginCallbacks Callbacks set on the created plugin.
     * @return A newly-created [AdTechLegacyPluginCompatibility] instance.
     */
    fun createPlugin(
        playerEvents: PlayerEvents,
        overlayEvents: OverlayEventsProvider,
        adTechLegacyPluginCallbacks: AdTechLegacyCallbacks
    ): AdTechLegacyPluginCompatibility {
        // The cast throws ClassCastException if the two-argument createPlugin returns a plugin
        // that does not implement AdTechLegacyPluginCompatibility.
        val plugin = createPlugin(playerEvents, overlayEvents) as AdTechLegacyPluginCompatibility
        // Callbacks are set before the plugin is returned, so the caller never receives a plugin
        // without them.
        plugin.setCallbacks(adTechLegacyPluginCallbacks)
        return plugin
    }
}
