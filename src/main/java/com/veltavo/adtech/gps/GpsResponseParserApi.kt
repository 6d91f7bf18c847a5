package com.veltavo.adtech.gps

import com.veltavo.adtech.core.models.Capability2
import com.veltavo.adtech.core.models.PlaybackResponse

/**
 * Entry point the sdk's stream timeline parser calls to turn a serialized GPS answer into a
 * PlaybackResponse; parse errors go to [errorPublisher] before they are rethrown.
 */
internal object GpsResponseParser {
    fun parseResponse(
        serializedPayload: String,
        disabledCapabilities: Set<Capability2>,
        errorPublisher: GpsErrorListener,
    ): PlaybackResponse = com.veltavo.adtech.gps.parseResponse(serializedPayload, disabledCapabilities, errorPublisher)
}
