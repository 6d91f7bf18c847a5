/*
 * Maps Booleans to and from JSON strings rather than JSON booleans.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class BooleanAsStringSerializer : KSerializer<Boolean> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("BooleanAsString", PrimitiveKind.STRING)

    /**
     * Trims and lowercases before comparing, so " True " decodes to true; any other text, such as
     * "1" or "yes", decodes to false instead of failing.
     */
    override fun deserialize(decoder: Decoder): Boolean =
        decoder.decodeString().trim().lowercase() == "true"

    override fun serialize(encoder: Encoder, value: Boolean) =
        encoder.encodeString(value.toString())
}
