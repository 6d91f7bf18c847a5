/*
 * Plugs into kotlinx.serialization so that an ad's AdType is written as one plain string value
 * whose text comes from the type's own wireValue().
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes AdType as the string from its wireValue(). It is write-only: decoding always throws.
 */
class NielsenAdTypeSerializer : KSerializer<RegionalNielsenPayload.Metadata.Ad.AdType> {
    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.Metadata.Ad.AdType {
        // Any decode of a structure holding this field fails here, so the payload can only be
        // produced, never parsed back.
        throw IllegalStateException("Type is not intended to be deserialized")
    }

    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("NielsenPayload.NielsenAdMetadata.AdType", PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: RegionalNielsenPayload.Metadata.Ad.AdType
    ) {
        encoder.encodeString(value.wireValue())
    }
}
