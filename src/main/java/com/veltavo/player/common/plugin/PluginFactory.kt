package com.veltavo.player.common.plugin

import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents

/**
 * Constructs plugins from the player's events.
 */
interface PluginFactory {
    /**
     * Called with the player's events and overlay events; the returned plugin holds whatever it
     * subscribes to.
     */
    fun createPlugin(events: PlayerEvents, overlayEvents: OverlayEventsProvider): Plugin
}
