package com.veltavo.adtech.gps.services

import com.veltavo.adtech.adsparx.services.AdSparxMapper
import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.core.models.Capability2 as Capability
import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.timeline.TimelineEntry
import com.veltavo.adtech.core.models.timeline.indexOfBreakOfType as resolveAdBreakIndex
import com.ralranex.gmss.models.GpsResponse

/**
 * Maps GPS response to PlaybackResponse with specific capabilities.
 *
 * @param gpsResponse GPS API response
 * @param disabledCapabilities Disabled capabilities to include in playback response
 * @return Mapped PlaybackResponse
 */
fun mapGpsResponse(
    gpsResponse: GpsResponse,
    disabledCapabilities: Set<Capability>
): PlaybackResponse {
    // Parse ad breaks
    val adBreaks = gpsResponse.playback.adBreaks.mapIndexed { index, raw ->
        with(AdSparxMapper) { raw.toAdBreak(
            originalBreakIndex = resolveAdBreakIndex(
                index,
                gpsResponse.playback.adBreaks.map { it.toAdBreak() }
            )
        ) }
    }

    // Parse chapters
    val chapters = buildChaptersFromDeserializedEntries(gpsResponse.chapters)

    // Parse timeline entries
    val timelineEntries = gpsResponse.chapters.map { rawEntry ->
        mapRawEntry(rawEntry, adBreaks, chapters)
    }.filterNotNull()

    // Without any AdBreakEvents entry, append a dummy chapter entry and use the dummy chapter
    val (finalTimelineEntries, finalChapters) =
        if (timelineEntries.isEmpty() ||
            !timelineEntries.any { it is TimelineEntry.BreakEvent }
        ) {

            // The dummy chapter starts where the last mapped entry starts, or at zero when no
            // entry was mapped.
            val sourceEntry = timelineEntries.lastOrNull()
            val startTime = sourceEntry?.at ?: Instant(0)
            val dummyChaptersList = listOf(buildDummyChapterForEmptyTimeline(startTime))
            val dummyChapter = dummyChaptersList.first()

            // The dummy entry begins one unit after the last entry ends, so the two never share an
            // instant; with no entries it begins at zero.
            val nextStartTime = sourceEntry?.at?.plus(Duration(1)) ?: Instant(0)
            val dummyEntry = createDummyChapterEntry(dummyChapter, nextStartTime)

            // Only the dummy chapter is kept here; chapters built from the response are dropped in
            // this branch.
            Pair(timelineEntries + dummyEntry, dummyChaptersList)
        } else {
            // At least one ad break entry exists, so the parsed chapters are used as is.
            Pair(timelineEntries, chapters)
        }

    // Map pause ads
    // Pause ad from GPS response, fallback to the first ad with a null or blank type
    val pauseAd = gpsResponse.playback.ads
        .firstOrNull { it.type == "pause" }
        ?.let { with(AdSparxMapper) { it.toPauseAd() } }
        ?: gpsResponse.playback.ads
            .firstOrNull { it.type.isNullOrBlank() }
            ?.let { with(AdSparxMapper) { it.toPauseAd() } }

    // Map ticketStubAd
    // Ticket stub ad from GPS response with type "ticket-stub"
    val ticketStubAd = gpsResponse.playback.ads
        .firstOrNull { it.type == "ticket-stub" }?.let { with(AdSparxMapper) { it.toTicketStubAd() } }

    // Branded content has no fallback: absent a "branded-content" entry this is null.
    val brandedContentAd = gpsResponse.playback.ads
        .firstOrNull { it.type == "branded-content" }?.let { with(AdSparxMapper) { it.toBrandedContentAd() } }

    // Ad breaks are returned even when the dummy chapter replaced the parsed chapters.
    return PlaybackResponse(
        forecastTimeline = finalTimelineEntries,
        sessionId = gpsResponse.playback.sessionId,
        interstitialURL = null,
        videoView = gpsResponse.playback.videoView,
        pingUrlTemplate = null,
        adBreaks = adBreaks,
        chapters = finalChapters,
        pauseAd = pauseAd,
        ticketStubAd = ticketStubAd,
        brandedContent = brandedContentAd,
        disabledCapabilities = disabledCapabilities
    )
}
