package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.AdBreakKind
import com.veltavo.adtech.sdk.telemetry.AdBreakBeacon as BeaconAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent

/**
 * Telemetry attributes for [com.veltavo.adtech.sdk.telemetry.events.AdBreakBeaconEvent]
 *
 * @see [AdBreakKind]
 * @see [BeaconAttributes]
 * @see [PlaybackAttributes]
 * @see [PlayheadAttributes]
 */
internal data class AdBreakBeaconEventAttributesImpl(
    private val adBreakAttributes: AdBreakKind,
    private val adBreakBeaconAttributes: BeaconAttributes,
    private val playbackAttributes: PlaybackAttributes,
    private val playheadAttributes: PlayheadAttributes
) : AdBreakBeaconEvent.AdBreakBeaconAttributes,
    PlayheadAttributes by playheadAttributes,
    PlaybackAttributes by playbackAttributes,
    BeaconAttributes by adBreakBeaconAttributes,
    AdBreakKind by adBreakAttributes
