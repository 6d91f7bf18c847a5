/*
 * Lets kotlinx.serialization write a content item's AdLoadType as a single string value taken from
 * wireValue(), so formats emit a bare string rather than a nested object.
 */
package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializes AdLoadType as the string from its wireValue(). It is write-only: decoding always throws.
 */
class NielsenContentAdLoadTypeSerializer : KSerializer<RegionalNielsenPayload.Metadata.Content.AdLoadType> {
    override fun deserialize(decoder: Decoder): RegionalNielsenPayload.Metadata.Content.AdLoadType {
        throw IllegalStateException("Type is not intended to be deserialized")
    }

    /**
     * The STRING primitive kind tells the format to expect a bare value, and the serial name is
     * the identifier formats see for this type.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("NielsenPayload.NielsenContentMetadata.AdLoadType", PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: RegionalNielsenPayload.Metadata.Content.AdLoadType
    ) {
        encoder.encodeString(value.wireValue())
    }
}
