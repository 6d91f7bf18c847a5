/*
 * Represents a pause-ad asset load failure as a telemetry event that always carries a non-null
 * message.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry.events

import com.veltavo.adtech.sdk.telemetry.AdTelemetry
import com.veltavo.adtech.sdk.telemetry.NamedAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.TelemetryEvent

internal data class PauseAdAssetLoadErrorEvent(
    override val message: String,
    override val attributes: PauseAdAssetLoadAttributes,
) : TelemetryEvent {
    /**
     * Unlike the request error event, the attributes here must also implement AdTelemetry along
     * with the playhead, playback and named interfaces.
     */
    interface PauseAdAssetLoadAttributes :
        AdTelemetry,
        PlayheadAttributes,
        PlaybackAttributes,
        NamedAttributes

    override val name = "com.adtech.pauseAds"
    override val source = "pauseAds"

    /**
     * It is read through a getter and always returns the same value as source.
     */
    override val summary get() = source
}
