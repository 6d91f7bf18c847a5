package com.veltavo.adtech.sdk.telemetry.events

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

/**
 * Sealed, so only this module can add linear-ad events. Names carry a "linearAd." prefix, so
 * "completed" here differs from the ad-break completed name.
 */
sealed class LinearAdBaseEvent(shortName: String) : TelemetryEvent {
    override val name: String = "com.ralranex.adtech.core.linearAd.$shortName"
    override val category: String = "core"

    interface LinearAdEventAttributes : LinearAdAttributes, PlayheadAttributes, PlaybackAttributes
}
