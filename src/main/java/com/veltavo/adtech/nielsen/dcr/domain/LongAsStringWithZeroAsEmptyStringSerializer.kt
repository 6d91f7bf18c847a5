package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [Long] that will serialize to a string, but will be serialized as an empty string if its value is 0.
 */
class LongAsStringWithZeroAsEmptyStringSerializer : KSerializer<Long> {

    /**
     * The descriptor is a STRING kind, so formats see this value as text, not as a number.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("LongAsStringWithZeroAsEmptyString", PrimitiveKind.STRING)

    /**
     * Surrounding whitespace is trimmed before parsing, so " 42 " reads as 42.
     */
    override fun deserialize(decoder: Decoder): Long = decoder.decodeString().trim().toLong()

    /**
     * The written text comes from formatNonZero; per the class contract, 0 is written as an empty
     * string.
     */
    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeLongAsString(value)

    private fun Encoder.encodeLongAsString(value: Long) = encodeString(formatNonZero(value))
}
