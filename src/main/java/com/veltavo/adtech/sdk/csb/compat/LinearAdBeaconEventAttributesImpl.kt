/*
 * Assembles a linear ad beacon event's attributes from four separate parts. Kotlin interface
 * delegation exposes each part's members, so the event sees one flat attributes object.
 */
package com.veltavo.adtech.sdk.csb.compat

import com.veltavo.adtech.sdk.telemetry.LinearAdAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.VastBeacon as VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.events.LinearAdBeaconEvent

/**
 * As a data class, its equals and hashCode compare the four private parts, so two instances built
 * from equal parts are equal.
 */
internal data class LinearAdBeaconEventAttributesImpl(
    private val linearAdAttributes: LinearAdAttributes,
    private val playbackAttributes: PlaybackAttributes,
    private val playheadAttributes: PlayheadAttributes,
    private val vastAdBeaconAttributes: VastAdBeaconAttributes
) : LinearAdBeaconEvent.LinearAdBeaconAttributes,
    LinearAdAttributes by linearAdAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    VastAdBeaconAttributes by vastAdBeaconAttributes
