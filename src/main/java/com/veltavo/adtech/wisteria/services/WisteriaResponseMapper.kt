/*
 * Converts a deserialized Wisteria response into the core playback model. Ad breaks and chapters
 * are built first, then each forecast timeline entry is mapped against them. The remaining vendor
 * attributes are wrapped or copied across unchanged.
 */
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
internal fun toTimeline(rawResponse: WisteriaResponse): PlaybackResponse {
    val adBreakMapper = VendorAdMapper()
    val adBreaks = rawResponse.vendorAttributes.breaks.map { with(adBreakMapper) { it.mapAdBreak() } }
    val chapters = buildChaptersFromDeserializedEntries(rawResponse.forecastTimeline)
    val adMapper = VendorAdMapper()
    // Only the first non-linear ad becomes the pause ad; an empty list leaves pauseAd null.
    val pauseAd = rawResponse.vendorAttributes.nonLinearAds.firstOrNull()?.let { ad -> with(adMapper) { ad.mapAdLite() } }

    // This must follow the adBreaks and chapters steps because both are inputs. Entries for which
    // mapRawEntry returns null are dropped, so the timeline can be shorter than forecastTimeline.
    val timeline = rawResponse.forecastTimeline.mapNotNull { entry -> mapRawEntry(entry, adBreaks, chapters) }

    // A missing ping URL or interstitial URL stays null instead of being wrapped.
    val pingTemplate = rawResponse.vendorAttributes.pingUrl?.let { UrlTemplate(it) }
    val interstitialUrl = rawResponse.vendorAttributes.interstitialURL?.let { AdUrl(it) }
    val sessionId = rawResponse.vendorAttributes.sessionId
    val disabledCapabilities = rawResponse.vendorAttributes.disabledCapabilities

    return PlaybackResponse(
        forecastTimeline = timeline,
        sessionId = sessionId,
        interstitialURL = interstitialUrl,
        videoView = rawResponse.vendorAttributes.videoView,
        disabledCapabilities = disabledCapabilities,
        pingUrlTemplate = pingTemplate,
        adBreaks = adBreaks,
        chapters = chapters,
        pauseAd = pauseAd
    )
}
