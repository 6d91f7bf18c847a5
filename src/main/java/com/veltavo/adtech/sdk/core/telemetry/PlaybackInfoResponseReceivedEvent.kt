/*
 * Describes the playbackInfoResponded telemetry event, whose serializable attributes hold a
 * timeline-info flag and an optional list of named capabilities, each marked enabled or disabled.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.core.telemetry.CoreTelemetryEvent as TelemetryEvent
import kotlinx.serialization.Serializable

data class PlaybackInfoResponseReceivedEvent(
    override val attributes: Attributes,
) : TelemetryEvent(name = "playbackInfoResponded") {


    /**
     * Because capabilities is nullable, null stays distinct from an empty list.
     */
    @Serializable
    data class Attributes(
        val hasTimelineInfo: Boolean,
        val capabilities: List<Capability>?,
    ) : com.veltavo.adtech.sdk.telemetry.Attributes {

        @Serializable
        data class Capability(
            val name: String,
            val enabled: Boolean,
        )
    }
}
