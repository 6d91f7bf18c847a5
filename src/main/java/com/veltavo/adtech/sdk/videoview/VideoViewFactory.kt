/*
 * Builds the video view module provider. A telemetry beacon listener wrapping the Tracer is added
 * only when a tracer is given; a null tracer passes a null listener.
 */
package com.veltavo.adtech.sdk.videoview

import com.veltavo.adtech.common.network.NetworkModule
import com.veltavo.adtech.core.modules.Provider
import com.veltavo.adtech.freewheel.videoview.createVideoViewModule
import com.veltavo.adtech.sdk.telemetry.Tracer
import com.veltavo.adtech.sdk.videoview.telemetry.VideoViewTelemetryListener
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig

fun createModule(
    config: SsaiBeaconingConfig,
    networkService: NetworkModule,
    tracer: Tracer?,
): Provider.Factory {
    return createVideoViewModule(
        config = config,
        networkService = networkService,
        beaconListener = tracer?.let { VideoViewTelemetryListener(it) },
    )
}
