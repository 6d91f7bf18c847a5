/*
 * Timeline that also requires adIntervals, a list of Chapter spans, and offers adState, adMetadata
 * and adDetails, which default to null. EMPTY supplies empty lists and keeps those null defaults.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.Chapter2 as Chapter
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd

interface ExtendedTimeline : Timeline {
    companion object {
        val EMPTY = object : ExtendedTimeline {
            override val adIntervals: List<Chapter> = emptyList()
            override val events: List<TimelineEntry> = emptyList()
            override val adBreaks: List<AdBreak> = emptyList()
        }
    }

    val adIntervals: List<Chapter>
    val adState: TicketStubAd? get() = null
    val adMetadata: PauseAd? get() = null
    val adDetails: BrandedContent? get() = null
}
