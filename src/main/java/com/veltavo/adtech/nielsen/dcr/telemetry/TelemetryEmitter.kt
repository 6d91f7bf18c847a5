/*
 * Sends one telemetry event of a numeric type to an endpoint, with optional body and ad metadata.
 */
package com.veltavo.adtech.nielsen.dcr.telemetry

import okhttp3.ResponseBody

interface TelemetryEmitter {
    fun emit(
        type: Int,
        endpoint: String,
        body: ResponseBody?,
        metadata: NielsenTelemetryAdMetadata
    )
}
