/*
 * Used by kotlinx.serialization to write a payload's NielsenEvent as one string value from
 * wireValue(); being internal, it is only reachable from this module.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Write-only serializer: NielsenEvent is written as the string from its wireValue(), and reading always
 * throws.
 */
internal class NielsenEventSerializer : KSerializer<RegionalNielsenPayload.NielsenEvent> {
    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.NielsenEvent {
        // Throwing rather than returning a default means any attempt to read a NielsenEvent aborts
        // the whole decode.
        throw IllegalStateException("Type is not intended to be deserialized")
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("NielsenPayload.NielsenEvent", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.NielsenEvent) {
        encoder.encodeString(value.wireValue())
    }
}
