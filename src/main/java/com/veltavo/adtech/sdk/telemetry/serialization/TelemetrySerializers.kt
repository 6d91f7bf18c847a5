/*
 * Registers PlaybackAttributesImpl and PlayheadAttributesImpl as polymorphic subclasses of
 * Attributes for the encoder's serializers module.
 */
package com.veltavo.adtech.sdk.telemetry.serialization

import com.veltavo.adtech.sdk.telemetry.Attributes
import com.veltavo.adtech.sdk.telemetry.attributes.PlaybackAttributesImpl
import com.veltavo.adtech.sdk.telemetry.attributes.PlayheadAttributesImpl
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic

internal object TelemetrySerializers {

    internal val module = SerializersModule {
        // When this module is used, only these two classes resolve; serializing any other
        // Attributes subclass throws SerializationException.
        polymorphic(Attributes::class) {
            subclass(PlaybackAttributesImpl::class, PlaybackAttributesImpl.serializer())
            subclass(PlayheadAttributesImpl::class, PlayheadAttributesImpl.serializer())
        }
    }
}
