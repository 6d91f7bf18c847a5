/*
 * Writes the payload type of a RegionalNielsenPayload as a single string through
 * kotlinx.serialization, using the text wireValue() gives; the class is internal to the module.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Write-only serializer: the payload type is written as the string from its wireValue(), and decoding
 * always throws.
 */
internal class NielsenPayloadTypeSerializer : KSerializer<RegionalNielsenPayload.NielsenPayloadType> {
    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.NielsenPayloadType {
        throw IllegalStateException("Type is not intended to be deserialized")
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("NielsenPayload.NielsenPayloadType", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: RegionalNielsenPayload.NielsenPayloadType) {
        // Whatever wireValue() returns is written as is, with no trimming or case change, so its
        // exact text appears in the output.
        encoder.encodeString(value.wireValue())
    }
}
