package com.veltavo.adtech.wisteria.services

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.UrlTemplate
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.gps.services.buildChaptersFromDeserializedEntries
import com.veltavo.adtech.gps.services.mapRawEntry
import com.veltavo.adtech.verizon.ping.repository.vendormodels.VendorAdMapper
import com.veltavo.adtech.wisteria.models.WisteriaResponse

/**
 * Maps a raw Wisteria response into a [PlaybackResponse].
 */
public fun toTimeline(rawResponse: WisteriaResponse): PlaybackResponse {
    val adBreakMapper = VendorAdMapper()
    val adBreaks = rawResponse.decoratedTimeline.adBreaks.map { adBreakMapper.mapAdBreak(it) }
    // Chapters and ad breaks are built first because every timeline entry below is mapped against
    // both.
    val chapters = buildChaptersFromDeserializedEntries(rawResponse.timeline)
    val adMapper = VendorAdMapper()
    // Only the first pause ad is kept; an empty list leaves pauseAd null.
    val pauseAd = rawResponse.decoratedTimeline.pauseAds.firstOrNull()?.let { ad -> adMapper.mapAdLite(ad) }

    // Entries the mapper returns null for are dropped, so the timeline can be shorter than the raw
    // one.
    val timeline = rawResponse.timeline.mapNotNull { entry -> mapRawEntry(entry, adBreaks, chapters) }

    // Absent optional URLs stay null instead of being wrapped in empty values.
    val pingTemplate = rawResponse.decoratedTimeline.pingUrlTemplate?.let { UrlTemplate(it) }
    val interstitialUrl = rawResponse.decoratedTimeline.interstitialUrl?.let { AdUrl(it) }
    val sessionId = rawResponse.decoratedTimeline.sessionId
    val disabledCapabilities = rawResponse.decoratedTimeline.disabledCapabilities

    return PlaybackResponse(
        timeline = timeline,
        sessionId = sessionId,
        interstitialUrl = interstitialUrl,
        disabledCapabilities = disabledCapabilities,
        pingUrlTemplate = pingTemplate,
        adBreaks = adBreaks,
        chapters = chapters,
        pauseAd = pauseAd
    )
}
