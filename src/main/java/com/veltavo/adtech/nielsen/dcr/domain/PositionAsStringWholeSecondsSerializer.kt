package com.veltavo.adtech.nielsen.dcr.domain

import com.veltavo.adtech.common.Instant2
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Nielsen specific serializer for a position (defined as an [Instant2]).
 *
 * The position is written as a string holding its value in whole seconds.
 */
class PositionAsStringWholeSecondsSerializer : KSerializer<Instant2> {
    /**
     * The descriptor is a STRING kind, so the position is emitted as quoted text rather than a
     * number.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("PositionAsStringWholeSeconds", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Instant2 {
        // Only meant for serialization, so deserializing throws an IllegalStateException
        throw IllegalStateException("This deserializer is not intended to be used for deserialization")
    }

    /**
     * Sub-second remainders are dropped by integer division toward zero. For example, 1999 ms
     * becomes "1", 999 ms becomes "0", and -1500 ms becomes "-1".
     */
    override fun serialize(encoder: Encoder, value: Instant2) {
        // Position is serialized in whole seconds
        val wholeSeconds = value.millis / 1000
        // Position must then be serialized as a string value
        encoder.encodeString(wholeSeconds.toString())
    }
}
