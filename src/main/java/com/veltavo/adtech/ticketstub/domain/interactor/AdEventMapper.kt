/*
 * Turns a ticket stub ad's completion and impression URL lists into typed tracking events, one per
 * URL, in list order.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TrackingEvent

/**
 * An empty completes list yields an empty result.
 */
internal fun TicketStubAd.toTrackingEvents(): List<TrackingEvent.Complete> {
    return this.events.completes
        .map { TrackingEvent.Complete(url = AdUrl(it)) }
}

internal fun TicketStubAd.toImpressionEvents(): List<TrackingEvent.Impression> {
    return this.events.impressions
        .map { TrackingEvent.Impression(url = AdUrl(it)) }
}
