/*
 * Writes a Duration2 as a string of whole seconds under the descriptor name
 * DurationAsStringWholeSeconds; it supports encoding only.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Duration2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class DurationWholeSecondsSerializer : KSerializer<Duration2> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("DurationAsStringWholeSeconds", PrimitiveKind.STRING)

    /**
     * Decoding always throws IllegalStateException via error().
     */
    override fun deserialize(decoder: Decoder): Duration2 = error(
        "This deserializer is not intended to be used for deserialization",
    )

    /**
     * Integer division drops the fraction, so 1,999 ms is written as "1" and 999 ms as "0".
     */
    override fun serialize(encoder: Encoder, value: Duration2) =
        encoder.encodeString((value.millis / 1000).toString())
}
