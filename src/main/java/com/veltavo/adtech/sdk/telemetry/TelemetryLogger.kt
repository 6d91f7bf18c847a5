/*
 * Implements the sink in two ways. Events are printed through printEvent at minimal verbosity, and
 * spans are encoded to JSON and written under a trace log tag. The JSON encoder combines the core
 * serializers module with the telemetry one, so spans of types from either module can be encoded.
 */
package com.veltavo.adtech.sdk.telemetry

import com.veltavo.adtech.sdk.core.telemetry.serializersModule as coreSerializersModule
import com.veltavo.adtech.sdk.telemetry.serialization.TelemetrySerializers
import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.plus
import timber.log.Timber

internal class TelemetryLogger : TelemetrySink {
    private val verbosity = Verbosity.Minimal
    /**
     * The encoder is built on first use, so a logger that only ever receives events never builds
     * it.
     */
    private val json: Json by lazy { createJson() }

    private fun createJson() = Json { configureJson(this) }
    private fun configureJson(builder: JsonBuilder) = builder.run {
        serializersModule = coreSerializersModule + TelemetrySerializers.module
    }

    override fun log(event: TelemetryEvent) {
        printEvent(event, verbosity)
    }

    override fun logSpan(span: TelemetrySpan) {
        // A span the combined module cannot serialize is logged as an error and dropped rather
        // than rethrown, so callers never see the exception.
        val s = try {
            json.encodeToString<TelemetrySpan>(span)
        } catch (cause: SerializationException) {
            Timber.e("Could not serialize ${span::class.simpleName}: ${cause.message}")
            return
        }
        Timber.tag("AdTechSdk:Trace").d(s)
    }
}
