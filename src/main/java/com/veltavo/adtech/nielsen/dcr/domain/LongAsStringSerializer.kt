/*
 * Carries Long values as JSON strings, for example 42 as "42".
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class LongAsStringSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("LongAsString", PrimitiveKind.STRING)

    /**
     * Surrounding whitespace is trimmed first, so " 42 " decodes to 42; text that is not a valid
     * Long, including values out of its range, makes toLong throw NumberFormatException.
     */
    override fun deserialize(decoder: Decoder): Long =
        decoder.decodeString().trim().toLong()

    override fun serialize(encoder: Encoder, value: Long) =
        encoder.encodeString(value.toString())
}
