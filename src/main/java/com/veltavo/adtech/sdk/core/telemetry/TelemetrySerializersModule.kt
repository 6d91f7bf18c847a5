/*
 * Registers the five session-event attribute classes as polymorphic subclasses of Attributes,
 * letting kotlinx.serialization encode them where the declared type is Attributes; a subclass left
 * out would fail when serialized polymorphically.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.telemetry.Attributes
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

internal val serializersModule = SerializersModule {
    polymorphic(Attributes::class) {
        subclass(SessionMetadataReceivedEvent.Attributes::class)
        subclass(PlaybackInfoResponseReceivedEvent.Attributes::class)
        subclass(TimelineUpdateReceivedEvent.Attributes::class)
        subclass(ActiveRangeChangeReceivedEvent.Attributes::class)
        subclass(FirstFrameRenderReceivedEvent.Attributes::class)
    }
}
