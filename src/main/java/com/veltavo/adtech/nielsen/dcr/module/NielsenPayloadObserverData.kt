/*
 * Bundles a Nielsen payload with an optional ad and an optional stream position; only the ad can
 * be reassigned after creation.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload

data class NielsenPayloadObserverData(
    val payload: RegionalNielsenPayload,
    var nielsenAdTelemetryAdData: Ad?,
    val streamTime: PlaybackPosition2?
)
