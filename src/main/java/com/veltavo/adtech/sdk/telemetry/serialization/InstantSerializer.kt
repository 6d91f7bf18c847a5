package com.veltavo.adtech.sdk.telemetry.serialization

import java.time.Instant
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [Instant] objects.
 *
 * Deserialization is done via [Instant.parse], e.g. `2020-12-03T10:15:30Z`.
 *
 * Serialization is done via [DateTimeFormatter.format] using [DateTimeFormatter.ISO_INSTANT] formatting,
 * always in UTC and ending in `Z`:
 * * e.g. `2020-12-03T10:15:30Z`
 */
object InstantSerializer : KSerializer<Instant> {

    /**
     * Declared as a primitive string, so JSON holds a quoted timestamp instead of an object.
     */
    override val descriptor = PrimitiveSerialDescriptor("Instant", PrimitiveKind.STRING)

    /**
     * Parse failures are rethrown as SerializationException so callers see a single failure type
     * from kotlinx.serialization.
     */
    override fun deserialize(decoder: Decoder): Instant = try {
        val str = decoder.decodeString()
        Instant.parse(str)
    } catch (e: DateTimeParseException) {
        throw SerializationException(e)
    }

    override fun serialize(encoder: Encoder, value: Instant) {
        // ISO_INSTANT always writes UTC with a trailing Z, e.g. 2020-12-03T10:15:30Z; fractional
        // seconds appear only when nonzero.
        val str = DateTimeFormatter.ISO_INSTANT.format(value)
        encoder.encodeString(str)
    }
}
