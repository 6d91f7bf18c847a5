/*
 * Describes the sessionMetadata telemetry event, whose serializable attributes cover age
 * restriction, ad-tracking limit and advertising ID.
 */
package com.veltavo.adtech.sdk.core.telemetry

import com.veltavo.adtech.sdk.core.telemetry.CoreTelemetryEvent as TelemetryEvent
import kotlinx.serialization.Serializable

data class SessionMetadataReceivedEvent(
    override val attributes: Attributes,
) : TelemetryEvent(name = "sessionMetadata") {


    /**
     * All three fields are nullable, so each can be sent as null instead of being forced to false
     * or a string.
     */
    @Serializable
    data class Attributes(
        val ageRestricted: Boolean?,
        val limitAdTracking: Boolean?,
        val advertisingId: String?,
    ) : com.veltavo.adtech.sdk.telemetry.Attributes
}
