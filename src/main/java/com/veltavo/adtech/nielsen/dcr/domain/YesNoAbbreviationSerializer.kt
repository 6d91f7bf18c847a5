package com.veltavo.adtech.nielsen.dcr.domain

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for a boolean value that is serialized as `Y` or `N`.
 */
class YesNoAbbreviationSerializer : KSerializer<YesNoAbbreviation> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("YesNoAbbreviation", PrimitiveKind.STRING)

    /**
     * Matching ignores case and surrounding whitespace. Any text other than "y", including an
     * empty string, decodes to N.
     */
    override fun deserialize(decoder: Decoder): YesNoAbbreviation =
        when (decoder.decodeString().trim().lowercase()) {
            "y" -> YesNoAbbreviation.Y
            else -> YesNoAbbreviation.N
        }

    /**
     * The output is the string from wireValue() on the enum value.
     */
    override fun serialize(encoder: Encoder, value: YesNoAbbreviation) {
        encoder.encodeString(
            value.wireValue()
        )
    }
}
