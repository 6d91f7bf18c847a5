/*
 * Timeline that can also expose a TicketStubAd as adState. It is null unless overridden, and EMPTY
 * has no events, no breaks and a null adState.
 */
package com.veltavo.adtech.core.models.timeline

import com.veltavo.adtech.core.models.ads.AdBreak2 as AdBreak
import com.veltavo.adtech.core.models.ads.TicketStubAd

interface AdTimeline : Timeline {
    companion object {
        val EMPTY = object : AdTimeline {
            override val events: List<TimelineEntry> = emptyList()
            override val adBreaks: List<AdBreak> = emptyList()
        }
    }

    val adState: TicketStubAd? get() = null
}
