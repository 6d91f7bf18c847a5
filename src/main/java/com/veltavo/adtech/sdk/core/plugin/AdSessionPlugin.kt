/*
 * Acts as a player PluginFactory that wires ad tracking for each player instance. Every
 * createPlugin call builds a new LinearAdTracker and optional telemetry wrappers, then returns a
 * CoreAdTrackingPlugin fed by the player events and the shared ad-config StateFlow.
 */
package com.veltavo.adtech.sdk.core.plugin

import com.veltavo.adtech.sdk.SdkPlayerComponents
import com.veltavo.adtech.sdk.core.domain.LinearAdTracker
import com.veltavo.adtech.sdk.core.telemetry.TelemetryPlugin as SpanTelemetry
import com.veltavo.adtech.sdk.core.telemetry.PlaybackTelemetryFactory as TelemetryAdapter
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory
import com.veltavo.adtech.sdk.core.plugin.CoreAdTrackingPlugin as AdSessionTracker
import com.ralranex.adtech.common.Duration
import kotlinx.coroutines.flow.StateFlow

/**
 * sessionState is shared by every plugin this factory creates. adTimeoutMillis defaults to
 * Duration(3_000) and reaches the tracker through getMillis.
 */
internal class AdSessionPlugin(
    private val sessionState: StateFlow<SdkPlayerComponents.AdConfig?>,
    private val adTimeoutMillis: Duration = Duration(3_000),
    private val telemetry: Tracer?,
) : PluginFactory {

    override fun createPlugin(
        playerEvents: PlayerEvents,
        overlayEvents: OverlayEventsProvider,
    ): Plugin {
        // Fixed for each plugin; callers cannot configure it.
        val timeBetweenAdMillis = Duration(250)
        // When telemetry is null, both wrappers below are null, so the tracker and plugin run
        // without telemetry.
        val telemetryAdapter = telemetry?.let { TelemetryAdapter(it) }
        // Created per call, so tracker state is never shared between plugins.
        val linearAdTracker =
            LinearAdTracker(adTimeoutMillis.getMillis(), timeBetweenAdMillis, telemetryAdapter)
        val spanTelemetry = telemetry?.let { SpanTelemetry(it) }
        return AdSessionTracker(playerEvents, sessionState, linearAdTracker, spanTelemetry)
    }
}
