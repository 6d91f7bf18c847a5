/*
 * Exposes the discriminator-free polymorphic serializer for Attributes as one object, forwarding
 * every call to a shared delegate, so deserialize throws UnsupportedOperationException and
 * serialize needs the concrete class registered in the encoder's module.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import com.veltavo.adtech.sdk.telemetry.Attributes
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TelemetryAttributesSerializer : KSerializer<Attributes> {

    private val delegate = NoDiscriminatorPolymorphicSerializer(Attributes::class)

    override val descriptor: SerialDescriptor
        get() = delegate.descriptor

    override fun deserialize(decoder: Decoder): Attributes = delegate.deserialize(decoder)

    override fun serialize(encoder: Encoder, value: Attributes) = delegate.serialize(encoder, value)
}
