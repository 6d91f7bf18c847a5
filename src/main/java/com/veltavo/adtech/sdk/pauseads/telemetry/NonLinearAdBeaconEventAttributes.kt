/*
 * Assembles pause-ad beacon attributes from four separately built pieces: each supertype's members
 * are forwarded by Kotlin delegation to the matching constructor argument, and only
 * adStartPosition is declared here. PauseAdTelemetryReporter builds it in createEventAttributes
 * and reuses it for both beacon attempts and beacon errors.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes
import com.veltavo.adtech.sdk.telemetry.StreamEvent
import com.veltavo.adtech.sdk.telemetry.VastBeacon as VastAdBeaconAttributes
import com.veltavo.adtech.sdk.telemetry.events.NonLinearAdBeaconEvent
import com.ralranex.adtech.common.Position as TimeConverter

internal data class NonLinearAdBeaconEventAttributesImpl(
    val nonLinearAdAttributes: StreamEvent,
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val vastAdBeaconAttributes: VastAdBeaconAttributes,
    override val adStartPosition: TimeConverter?
) : NonLinearAdBeaconEvent.NonLinearAdBeaconAttributes,
    StreamEvent by nonLinearAdAttributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    VastAdBeaconAttributes by vastAdBeaconAttributes
