/*
 * Assembles the coordinator configuration and full module list once, then returns a PluginFactory
 * whose createPlugin wires each player instance to them. Caller-supplied factories come first,
 * followed by range signaling, ready signaling and ad skip. The coordinator factory and view-size
 * provider are shared by every plugin the returned factory creates. Each createPlugin call rebinds
 * that provider to the new player's events.
 */
package com.veltavo.adtech.sdk.compat

import com.veltavo.adtech.adskip.AdSkipController
import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.coordinator.CoordinatorConfig
import com.veltavo.adtech.core.coordinator.CoordinatorFactory
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.CoreModule as ModuleContext
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.sdk.compat.readysignaling.ReadySignalingModule
import com.veltavo.adtech.sdk.compat.rangesignaling.RangeSignalingStream
import com.veltavo.adtech.common.models.Platform
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.player.legacy.adtech.AdTechLegacyPluginFactory

import io.reactivex.Observable

object PlayerPluginFactory {
    fun createPlugin(
        config: DeviceConfig,
        sessionObservable: Observable<SessionMetadata>,
        adModuleFactories: List<Provider.Factory>,
        compatPlayerViewSizeProvider: PlayerViewSizeProvider,
        eventStreams: EventHandler?,
    ): PluginFactory {
        // Heartbeat step 250 and ad-break lookahead 4000 are the same for every platform; only the
        // leeway comes from the device type.
        val coordinatorConfig = CoordinatorConfig(
            heartbeatStep = Duration(250),
            timelineLeeway = getDeviceDelay(config.deviceType),
            adBreakWillStartLookahead = Duration(4_000),
        )

        // Wrapped as factories so each signaling module is built from whichever core module is
        // passed in when the factory is invoked, rather than once here.
        val rangeSignalingFactory = Provider.Factory { coreModule ->
            createRangeSignalingModule(coreModule = coreModule)
        }

        val readySignalingFactory = Provider.Factory { coreModule ->
            createReadySignalingModule(coreModule = coreModule)
        }

        val adSkipFactory = AdSkipController.Factory(false)

        // Caller factories keep their order and precede these three, so a call with two caller
        // factories yields five entries.
        val moduleFactories = adModuleFactories + listOf(
            rangeSignalingFactory,
            readySignalingFactory,
            adSkipFactory,
        )

        val coordinatorFactory = CoordinatorFactory(
            config = coordinatorConfig,
            adModuleFactories = moduleFactories,
        )

        // The returned object implements both factory interfaces, so it can be handed to code
        // expecting either type.
        return object : PluginFactory, AdTechLegacyPluginFactory {
            override fun createPlugin(playerEvents: PlayerEvents, overlayEvents: OverlayEventsProvider): Plugin {
                // Binding happens before the plugin is built so getSize reflects this player. When
                // one factory creates several plugins, the most recent binding wins for all of
                // them.
                compatPlayerViewSizeProvider.bindPlayerEvents(playerEvents)

                return LegacyAdTechPlugin(
                    playerEvents = playerEvents,
                    overlayEvents = overlayEvents,
                    sessionObservable = sessionObservable,
                    coordinatorFactory = coordinatorFactory,
                    eventStreams = eventStreams,
                )
            }
        }
    }

    /**
     * Returned as Provider<Any> to match the Provider.Factory lambda above.
     */
    private fun createRangeSignalingModule(coreModule: ModuleContext): Provider<Any> {
        return RangeSignalingStream(coreModule)
    }

    private fun createReadySignalingModule(coreModule: ModuleContext): Provider<Any> {
        return ReadySignalingModule(coreModule)
    }

    // Both branches currently use no timeline leeway.
    private fun getDeviceDelay(deviceType: Platform): Duration =
        if (deviceType == Platform.FireTv) {
            Duration(0)
        } else {
            Duration(0)
        }
}
