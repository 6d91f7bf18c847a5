/*
 * Collects options from a builder lambda and then, in build, turns them into a PluginFactory. The
 * setters only record flags, and addModuleFactory only appends to a mutable list. Build appends
 * the built-in module factories after any caller-supplied ones and hands a snapshot of that list
 * to PlayerPluginFactory. Setter calls made after build are not seen by the returned factory.
 */
package com.veltavo.adtech.sdk.compat

import android.content.Context

import com.veltavo.adtech.adsparx.create as createAdSparxModule
import com.veltavo.adtech.common.models.Platform
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.eventstreams.EventHandler
import com.veltavo.adtech.eventstreams.moduleFactory
import com.veltavo.adtech.sdk.csb.compat.createBeaconReporter
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.videoview.createModule
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.player.common.plugin.PluginFactory

import io.reactivex.Observable

internal class AdTechSdkBuilderImpl(
    override val context: Context,
    override val deviceType: Platform,
    private val sessionObservable: Observable<SessionMetadata>,
    override val networkService: NetworkModule,
    private val eventStreams: EventHandler?,
    override val telemetry: Tracer?,
) : AdTechSdkBuilder {

    override val isTelemetryEnabled: Boolean = true

    /**
     * No setter changes this flag, so build always adds the AdSparx factory.
     */
    private var adsparxEnabled: Boolean = true

    private var beaconingEnabled: Boolean = true
    private var ssaiBeaconingEnabled: Boolean = true
    /**
     * No setter changes this flag either, so the video-view module is added whenever either
     * beaconing flag is on.
     */
    private var videoViewEnabled: Boolean = true

    private val moduleFactories = mutableListOf<Provider.Factory>()

    private val compatViewSizeProvider: PlayerViewSizeProvider by lazy {
        PlayerViewSizeProvider()
    }

    /**
     * Same instance that build passes to PlayerPluginFactory, where it gets bound to player
     * events; until then its getSize reports 0 by 0.
     */
    override val viewSizeProvider: PlayerViewSizeProvider = compatViewSizeProvider

    override fun addModuleFactory(factory: Provider.Factory) {
        moduleFactories.add(factory)
    }

    override fun setBeaconingEnabled(enabled: Boolean) {
        beaconingEnabled = enabled
    }

    override fun setSsaiBeaconingEnabled(enabled: Boolean) {
        ssaiBeaconingEnabled = enabled
    }

    internal fun build(): PluginFactory {
        if (adsparxEnabled) {
            moduleFactories += createAdSparxModule(networkService)
        }

        // Either flag enables the shared config, and each maps to one field. For example,
        // beaconing on and SSAI beaconing off gives client-side beaconing for VOD only.
        if (beaconingEnabled || ssaiBeaconingEnabled) {
            val ssaiBeaconingConfig = SsaiBeaconingConfig(
                enableClientSideBeaconingForVod = beaconingEnabled,
                enableClientSideBeaconingForLive = ssaiBeaconingEnabled,
            )

            moduleFactories += createBeaconReporter(
                config = ssaiBeaconingConfig,
                networkService = networkService,
                telemetry = telemetry,
            )

            // Nested under the beaconing check because it reuses ssaiBeaconingConfig, so turning
            // both flags off also drops this module.
            if (videoViewEnabled) {
                moduleFactories += createModule(
                    config = ssaiBeaconingConfig,
                    networkService = networkService,
                    tracer = telemetry,
                )
            }
        }

        // The event-stream module is registered only when a handler was supplied; the same
        // nullable handler is also passed to the plugin below.
        if (eventStreams != null) {
            moduleFactories += moduleFactory(deviceType, eventStreams)
        }

        // toList passes a copy, so later changes to moduleFactories do not affect the list the
        // coordinator receives.
        return PlayerPluginFactory.createPlugin(
            config = DeviceConfig(deviceType),
            sessionObservable = sessionObservable,
            adModuleFactories = moduleFactories.toList(),
            compatPlayerViewSizeProvider = compatViewSizeProvider,
            eventStreams = eventStreams,
        )
    }
}
