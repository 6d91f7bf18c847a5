/*
 * Defines a telemetry event named "firstFrameRendered" whose attributes record the selected stream
 * and a stream position.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.ralranex.adtech.common.Position as TimeConverter
import com.veltavo.adtech.sdk.core.telemetry.CoreTelemetryEvent as TelemetryEvent
import kotlinx.serialization.Serializable

internal data class FirstFrameRenderReceivedEvent(
    override val attributes: Attributes
) : TelemetryEvent(
    name = "firstFrameRendered"
) {
    /**
     * The position field uses the same TimeConverter.Serializer as the position fields in
     * ActiveRangeChangeReceivedEvent, so both events encode positions the same way.
     */
    @Serializable
    data class Attributes(
        val selectedStream: String,
        @Serializable(with = TimeConverter.Serializer::class)
        val streamPosition: TimeConverter,
    ) : com.veltavo.adtech.sdk.telemetry.Attributes
}
