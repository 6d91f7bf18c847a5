/*
 * Encodes an AdIdx as a plain string built from its toString and refuses to decode one, so the
 * type can only be written out.
 */
package com.veltavo.adtech.nielsen.dcr.domain.sweden

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AdIdxSerializer : KSerializer<NielsenAdMetadataSE.AdIdx> {
    override fun deserialize(decoder: Decoder): NielsenAdMetadataSE.AdIdx {
        // Any attempt to decode an AdIdx throws IllegalStateException.
        error("Type is not intended to be deserialized")
    }

    override fun serialize(encoder: Encoder, value: NielsenAdMetadataSE.AdIdx) {
        // The output text is exactly AdIdx.toString, so changing that method changes the encoded
        // value.
        encoder.encodeString(value.toString())
    }

    /**
     * Declared as a STRING primitive to match the encodeString call above.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("NielsenAdMetadataSE.AdIdx", PrimitiveKind.STRING)
}
