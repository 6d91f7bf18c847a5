/*
 * Acts as the player's plugin factory for Open Measurement. At construction it wires a
 * network-backed repository and optional telemetry into a single OmidAdapterImpl. Each
 * createPlugin call wraps that same adapter in a new OpenMeasurementPlugin, together with the
 * player and overlay event streams, the session metadata stream and the user-tracking use case.
 */
package com.veltavo.adtech.sdk.openmeasurement

import android.content.Context
import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.openmeasurement.adapter.OmidAdapterImpl
import com.veltavo.adtech.sdk.openmeasurement.plugin.OpenMeasurementPlugin
import com.veltavo.adtech.sdk.openmeasurement.plugin.UserTrackingUseCase
import com.veltavo.adtech.sdk.openmeasurement.repository.OpenMeasurementRepositoryImpl
import com.veltavo.adtech.sdk.openmeasurement.telemetry.TelemetryErrorReporter
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.player.common.events.OverlayEventsProvider
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.plugin.Plugin
import com.veltavo.player.common.plugin.PluginFactory
import io.reactivex.Observable

class OpenMeasurementPluginProvider(
    val context: Context,
    networkService: NetworkModule,
    debugMode: Boolean,
    private val sessionObservable: Observable<SessionMetadata>,
    private val userTrackingUseCase: UserTrackingUseCase,
    tracer: Tracer?
) : PluginFactory {

    /**
     * Built once in init and shared by every plugin this factory creates, so all of them feed one
     * adapter's session state.
     */
    val adapter: OmidAdapterImpl

    init {
        val repository = OpenMeasurementRepositoryImpl(networkService.client)
        // Without a tracer the adapter gets null telemetry, and its error reports then go only to
        // the log.
        val telemetry = tracer?.let { TelemetryErrorReporter(it) }
        adapter = OmidAdapterImpl(context, repository, telemetry, debugMode)
    }

    override fun createPlugin(playerEvents: PlayerEvents, overlayEvents: OverlayEventsProvider): Plugin {
        return OpenMeasurementPlugin(context, adapter, playerEvents, overlayEvents, sessionObservable, userTrackingUseCase)
    }
}
