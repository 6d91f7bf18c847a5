/*
 * Writes a TelemetrySpan.Event as a flat JSON object assembled by hand, so only the keys put here
 * appear; it supports JSON encoders only and cannot read events back.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import com.veltavo.adtech.sdk.telemetry.TelemetryEvent
import com.veltavo.adtech.sdk.telemetry.TelemetrySpan
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

internal object TelemetrySpanEventSerializer : KSerializer<TelemetrySpan.Event> {

    override val descriptor = buildClassSerialDescriptor("TelemetrySpan.Event")

    override fun deserialize(decoder: Decoder): TelemetrySpan.Event {
        throw UnsupportedOperationException("Deserialization is not supported")
    }

    override fun serialize(encoder: Encoder, value: TelemetrySpan.Event) {
        // Non-JSON encoders are rejected because the Json instance and encodeJsonElement are only
        // reachable through JsonEncoder.
        require(encoder is JsonEncoder) { UnsupportedOperationException("Only JSON serialization is supported") }
        val json = encoder.json

        encoder.encodeJsonElement(
            buildJsonObject {
                // InstantSerializer renders the timestamp as an ISO-8601 UTC string ending in Z.
                put("timestamp", json.encodeToJsonElement(InstantSerializer, value.timestamp))
                // A null message leaves the key out rather than writing null.
                value.message?.let {
                    put("message", JsonPrimitive(it))
                }
                put(
                    "context",
                    json.encodeToJsonElement(TelemetrySpan.TraceContext.serializer(), value.context)
                )

                val event = value.event
                // Only TelemetryEvent instances get name and subdomain, and summary is written
                // under the key subdomain.
                if (event is TelemetryEvent) {
                    put("name", JsonPrimitive(event.name))
                    put("subdomain", JsonPrimitive(event.summary))
                }

                val attributes = event.attributes
                // Attributes carry no class discriminator, so their concrete type must be
                // registered in the Json module.
                if (attributes != null) {
                    put(
                        "attributes",
                        json.encodeToJsonElement(TelemetryAttributesSerializer, attributes)
                    )
                }
            }
        )
    }
}
