/*
 * Defines a telemetry event named "activeRangeChanged" whose serializable attributes hold a range
 * type, the range's start position, its duration and a stream position. The base class is
 * CoreTelemetryEvent, imported as TelemetryEvent.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position as TimeConverter
import com.veltavo.adtech.sdk.core.telemetry.CoreTelemetryEvent as TelemetryEvent
import kotlinx.serialization.Serializable

internal data class ActiveRangeChangeReceivedEvent(
    override val attributes: Attributes
) : TelemetryEvent(
    name = "activeRangeChanged"
) {
    /**
     * kotlinx.serialization encodes these attributes. Each position and duration field names its
     * type's own Serializer with the "with" argument.
     */
    @Serializable
    data class Attributes(
        val rangeType: String,
        @Serializable(with = TimeConverter.Serializer::class)
        val rangeStartPosition: TimeConverter,
        @Serializable(with = Duration.Serializer::class)
        val duration: Duration,
        @Serializable(with = TimeConverter.Serializer::class)
        val streamPosition: TimeConverter,
    ) : com.veltavo.adtech.sdk.telemetry.Attributes
}
