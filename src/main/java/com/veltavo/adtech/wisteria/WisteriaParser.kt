/*
 * Decodes a JSON playback payload with a shared, lenient decoder and converts the result into a
 * PlaybackResponse timeline. If decoding fails, the error goes to the caller's reporter and is
 * then rethrown.
 */
package com.veltavo.adtech.wisteria

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.wisteria.models.WisteriaResponse
import com.veltavo.adtech.wisteria.services.toTimeline
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * Built on first use, then reused by every parseResponse call.
 */
private val json by lazy { createJson() }

fun parseResponse(
    serializedWisteriaResponse: String,
    telemetryReporter: TelemetryReporter
): PlaybackResponse {
    val wisteriaResponse: WisteriaResponse
    try {
        wisteriaResponse = json.decodeFromString<WisteriaResponse>(serializedWisteriaResponse)
    } catch (serializationException: SerializationException) {
        telemetryReporter.reportError(serializationException)
        // Rethrown so the caller still sees the failure after it has been reported.
        throw serializationException
    }

    return toTimeline(wisteriaResponse)
}

fun createJson(): Json = Json {
    configureJson(this)
}

fun configureJson(builder: JsonBuilder) {
    builder.explicitNulls = true
    builder.isLenient = true
    // Keys in the payload with no matching property are skipped rather than failing the decode.
    builder.ignoreUnknownKeys = true
}
