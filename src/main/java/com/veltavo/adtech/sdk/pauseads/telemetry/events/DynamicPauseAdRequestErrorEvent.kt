/*
 * Represents a pause-ad request error as a telemetry event whose message may be null.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry.events

import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

internal data class DynamicPauseAdRequestErrorEvent(
    override val message: String?,
    override val attributes: DynamicPauseAdRequestAttributes,
) : TelemetryEvent {
    /**
     * Any object passed as attributes must implement all three attribute interfaces at once, so
     * callers supply a single combined type.
     */
    interface DynamicPauseAdRequestAttributes :
        PlayheadAttributes,
        PlaybackAttributes,
        NamedAttributes

    override val name = "com.ralranex.adtech.pauseAds.NonLinearError"
    override val source = "pauseAds"

    /**
     * It is computed on each read and always equals source, so summary reports pauseAds.
     */
    override val summary get() = source
}
