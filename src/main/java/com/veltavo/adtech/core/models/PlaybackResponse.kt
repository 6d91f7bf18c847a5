/*
 * Holds a session's playback response and presents it as an ExtendedTimeline. forecastTimeline and
 * adBreaks override interface members directly, while the other overrides are getters that return
 * the matching constructor property on each read, so they cannot drift from it. Disabled
 * capabilities default to an empty set.
 */
package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.common.UrlTemplate
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.Chapter2
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.timeline.ExtendedTimeline
import com.veltavo.adtech.core.models.timeline.TimelineEntry

/**
 * An extended timeline model that represents a playback response for a session.
 */
data class PlaybackResponse(
    override val forecastTimeline: List<TimelineEntry>,
    val sessionId: String,
    val interstitialURL: AdUrl?,
    val videoView: List<String>?,
    val pingUrlTemplate: UrlTemplate?,
    override val adBreaks: List<AdBreak2>,
    val chapters: List<Chapter2>,
    val pauseAd: PauseAd? = null,
    val ticketStubAd: TicketStubAd? = null,
    val brandedContent: BrandedContent? = null,
    val disabledCapabilities: Set<Capability2> = emptySet(),
) : ExtendedTimeline {
    /**
     * Same list as forecastTimeline, read through the interface.
     */
    override val events: List<TimelineEntry>
        get() = forecastTimeline

    /**
     * Null unless a ticketStubAd was passed, as it defaults to null.
     */
    override val adState: TicketStubAd?
        get() = ticketStubAd

    override val adMetadata: PauseAd?
        get() = pauseAd

    override val adIntervals: List<Chapter2>
        get() = chapters

    override val adDetails: BrandedContent?
        get() = brandedContent
}
