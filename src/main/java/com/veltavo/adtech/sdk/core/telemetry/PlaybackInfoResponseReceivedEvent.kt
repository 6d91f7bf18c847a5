package com.veltavo.adtech.sdk.core.telemetry

import kotlinx.serialization.Serializable

data class PlaybackInfoResponseReceivedEvent(
    val attributes: Attributes,
) : TelemetryEvent(name = "playbackInfoResponded") {

    override fun getSummary(): Attributes = attributes

    /**
     * Serializable so the summary can be encoded; a null capabilities list stays distinct from an
     * empty one.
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
