package com.veltavo.adtech.nielsen.dcr.telemetry

import okhttp3.ResponseBody as e0

interface TelemetryEmitter {
    /**
     * The body is an okhttp3 request body; type is passed through unchanged.
     */
    fun emit(
        type: Int,
        endpoint: String,
        body: e0?,
        metadata: NielsenTelemetryAdMetadata
    )
}
