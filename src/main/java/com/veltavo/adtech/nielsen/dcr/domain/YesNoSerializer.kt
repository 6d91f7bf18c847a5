package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for a boolean value that is serialized as `yes` or `no`.
 */
class YesNoSerializer : KSerializer<YesNo> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("YesNo", PrimitiveKind.STRING)

    /**
     * Matching ignores case and surrounding whitespace. Any other text, including "y" or an empty
     * string, decodes to NO.
     */
    override fun deserialize(decoder: Decoder): YesNo =
        when (decoder.decodeString().trim().lowercase()) {
            "yes" -> YesNo.YES
            else -> YesNo.NO
        }

    /**
     * The output is the string from wireValue() on the enum value.
     */
    override fun serialize(encoder: Encoder, value: YesNo) {
        encoder.encodeString(
            value.wireValue()
        )
    }
}
