/*
 * Deserializes a raw GPS response string and maps it to a PlaybackResponse. Deserialization
 * failures are handed to the listener, then rethrown so the caller still sees them.
 */
package com.veltavo.adtech.gps

import com.veltavo.adtech.core.models.Capability2
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.gps.services.mapGpsResponse
import com.ralranex.gmss.SsaiInfoDeserializationException
import com.ralranex.gmss.models.GpsResponse
import com.ralranex.gmss.parseRawGpsResponse

/**
 * Handles parsing of raw GMSS gps responses
 **/
internal fun parseResponse(
    serializedGpsResponse: String,
    disabledCapabilities: Set<Capability2>,
    telemetryReporter: GpsErrorListener,
): PlaybackResponse {
    val gpsResponse: GpsResponse = try {
        parseRawGpsResponse(serializedGpsResponse)
    } catch (ex: SsaiInfoDeserializationException) {
        // Only SsaiInfoDeserializationException is reported here. It is rethrown unchanged
        // afterwards, and other exceptions pass through without being reported.
        telemetryReporter.onError(ex)
        throw ex
    }
    return mapGpsResponse(gpsResponse, disabledCapabilities)
}
