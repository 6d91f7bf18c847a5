/*
 * Converts the player's non-linear ad data into the ticket-stub ad model. It uses only the first
 * image as the creative and turns the optional offset and overlay duration into durations counted
 * in seconds.
 */
package com.veltavo.adtech.sdk.ticketstub.playerservices

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.sdk.playerservices.toCoreMetadata
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import java.util.concurrent.TimeUnit

/**
 * A null source value gives null in the model, and an empty images list gives a null creative; a
 * timeOffset of 30 becomes Duration(30, SECONDS).
 */
internal fun NonLinearAdData.toAdModel() = TicketStubAd(
    adId = adId,
    adSourceMetadata = adSourceMetadata?.toCoreMetadata(),
    creative = images.firstOrNull()?.url,
    creativeId = creativeId,
    title = title,
    events = TicketStubAd.Events(
        impressions = beacons.impressions,
        completes = beacons.completes
    ),
    error = error,
    timeOffset = timeOffset?.toLong()?.let { Duration(it, TimeUnit.SECONDS) },
    overlayDuration = overlayDuration?.toLong()
        ?.let { Duration(it, TimeUnit.SECONDS) },
    width = width,
    height = height,
    clickThrough = clickThroughUrl
)
