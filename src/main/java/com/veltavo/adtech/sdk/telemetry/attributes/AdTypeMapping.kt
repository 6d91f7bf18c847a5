/*
 * Collapses each stream type into one of two telemetry playback sources, static or dynamic.
 */
package com.veltavo.adtech.sdk.telemetry.attributes

import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes

/**
 * Get the [PlaybackAttributes.PlaybackSource] derived from the [StreamType2]
 */
internal fun StreamType2.toTelemetryType(): PlaybackAttributes.PlaybackSource {
    return when (this) {
        // Only VOD is static; the else branch sends every other stream type to DYNAMIC.
        StreamType2.VOD -> PlaybackAttributes.PlaybackSource.STATIC
        else -> PlaybackAttributes.PlaybackSource.DYNAMIC
    }
}
