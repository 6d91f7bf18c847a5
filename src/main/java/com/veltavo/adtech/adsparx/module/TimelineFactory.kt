package com.veltavo.adtech.adsparx.module

import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.ads.isPreroll
import com.veltavo.adtech.core.models.timeline.AdTimeline
import com.veltavo.adtech.core.models.timeline.buildTimeline
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import timber.log.Timber

/**
 * adState is the first ticket stub ad, or null when the list is empty.
 */
fun fromAdBreaks(
    ticketStubAds: List<TicketStubAd>,
    nextAdBreaks: List<AdBreak2>
): AdTimeline {
    return object : AdTimeline {
        override val events = buildTimeline(nextAdBreaks)
        override val adBreaks = nextAdBreaks
        override val adState = ticketStubAds.firstOrNull()
    }
}

/**
 * Returns a new [AdTimeline] built from the previous timeline's breaks merged with the new breaks
 * from the refresh, sorted by position, or null when the refresh brings no new breaks.
 */
fun updateTimeline(
    ticketStubAds: List<TicketStubAd>,
    newBreaks: List<AdBreak2>,
    previousTimeline: Timeline2
): AdTimeline? {
    Timber.tag("AdSparxModule").d("Updating timeline with new ad breaks. Count = ${newBreaks.size}")

    // new breaks whose id matches a pre-roll of the previous timeline are dropped
    val prerollBreaks = previousTimeline.adBreaks.filter { it.isPreroll }
    // Pre-roll ids are collected into a set so each new break is checked in constant time.
    val prerollBreakIds = prerollBreaks.map { it.breakId }.toSet()
    val filteredNewBreaks = newBreaks
        .filterNot { prerollBreakIds.contains(it.breakId) } // should we check positions too and prevent duplications?

    // A refresh that only repeats pre-rolls yields null, leaving the previous timeline in use.
    if (filteredNewBreaks.isEmpty()) {
        Timber.tag("AdSparxModule").d("No new breaks found in update after filtering out pre-rolls.")
        return null
    }

    // Previous breaks are kept as they are; a non-pre-roll break sent again appears twice.
    val newBreaksList = (previousTimeline.adBreaks + filteredNewBreaks).sortedBy { it.timeOffset }

    Timber.tag("AdSparxModule").d(
        "AdSparx Updated Breaks: ${filteredNewBreaks.size} \n ${newBreaksList.foldIndexed(
            ""
        ) { index, acc, adBreak ->
            "$acc${adBreak.breakId} : $index @ ${adBreak.timeOffset} (${adBreak.duration} long), "
        }}"
    )
    return fromAdBreaks(ticketStubAds, newBreaksList)
}
