package com.veltavo.adtech.sdk.telemetry.serialization

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A polymorphic serializer that does NOT add a class discriminator to the serialized output.
 *
 * The subclass is looked up in the encoder's serializers module; in the case of telemetry,
 * the type information is given by [TelemetryEvent.name].
 *
 * Note: This serializer is for serialization only.
 */
internal class NoDiscriminatorPolymorphicSerializer<T : Any>(
    private val baseClass: KClass<T>
) : KSerializer<T> {

    /**
     * The descriptor has no elements because the real shape comes from the subclass serializer
     * chosen at runtime.
     */
    override val descriptor = buildClassSerialDescriptor("NoDiscriminatorPolymorphic")

    override fun deserialize(decoder: Decoder): T {
        throw UnsupportedOperationException("Deserialization not supported")
    }

    override fun serialize(encoder: Encoder, value: T) {
        // The lookup uses the runtime class of value in the encoder's module, so the output is the
        // subclass's plain fields with no type key.
        val strategy = encoder.serializersModule.getPolymorphic(baseClass, value)
            ?: throw SerializationException(
                "No registered serializer for ${value::class.simpleName}"
            )
        // The subclass serializer writes directly into the current position, with no wrapping
        // object.
        encoder.encodeSerializableValue(strategy, value)
    }
}
