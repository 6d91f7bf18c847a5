/*
 * Builds the HTTP repository that the DCR module sends through, exposed only as a
 * NielsenTelemetrySender.
 */
package com.veltavo.adtech.nielsen.dcr

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.common.network.NetworkStateSource
import com.veltavo.adtech.nielsen.dcr.module.NielsenTelemetrySender
import com.veltavo.adtech.nielsen.dcr.repository.NielsenRepositoryImpl
import com.veltavo.adtech.nielsen.dcr.telemetry.TelemetryEmitter

internal fun createRepository(
    apiEndpoint: String,
    networkService: NetworkModule,
    networkConnectionStateProvider: NetworkStateSource,
    telemetryEmitter: TelemetryEmitter?,
): NielsenTelemetrySender {
    // Uses the network module's client as the API factory and passes the optional telemetry
    // emitter through unchanged, so callers may pass null.
    return NielsenRepositoryImpl(
        apiFactory = networkService.client,
        networkConnectionStateProvider = networkConnectionStateProvider,
        apiEndpoint = apiEndpoint,
        telemetry = telemetryEmitter,
    )
}
