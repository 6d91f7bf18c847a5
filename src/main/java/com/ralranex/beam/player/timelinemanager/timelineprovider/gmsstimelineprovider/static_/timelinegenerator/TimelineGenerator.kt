/*
 * Builds a playback timeline tree from a parsed SSAI info model. The root spans the forecast
 * timeline and holds chapter groups, each with one content span, and ad break nodes, each with one
 * segment per ad. generateTimeline walks forecastTimeline in list order and sends chapter and ad
 * break items to builder extensions on the factory's child scopes. Root data is supplied as a
 * lambda: toTimelineData gathers zero-duration breaks and the chosen non-linear ads. The remaining
 * extensions map vendor ad models (linear ads, companions, icons, verifications, break metadata)
 * into timeline data classes; only the injected factory is held between calls.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.timelinegenerator

import com.ralranex.beam.player.timelinemanager.common.core.Duration2
import com.ralranex.beam.player.timelinemanager.common.core.StreamTime
import com.ralranex.beam.player.timelinemanager.common.extensions.isZero
import com.ralranex.beam.player.timelinemanager.common.models.timeline.AdBreakType
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory.AdBreakChildren
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory.GroupChildren
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineFactory.RootChildren
import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdBreakData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdInfo
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.AdType
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.CompanionData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.EmptyAdBreak
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.IconData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.NonLinearAdData2
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastLeafData
import com.ralranex.beam.player.timelinemanager.common.models.timeline.vastdata.VastResponse
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.core.timelinemanager.models.isDynamic
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.AdSparxAdBreak
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.AdSparxAdCompanion
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.AdSparxLinearAd
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.AdSparxNonLinearAd
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.AdVerification
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.AdSparxIcon
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.SsaiInfo
import com.ralranex.gmss.models.AdSparxAdMetadata
import com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models.ForecastItem

/**
 * Generates a timeline from a given SSAI info model.
 */
internal class TimelineGenerator(val rangeBuilder: TimelineFactory = TimelineFactory()) {

    /**
     * The root starts and is anchored at zero. Its duration is the start of the last forecast
     * item's range, so the last item's own length is not counted. An empty timeline, or a last
     * item with no range, gives zero.
     */
    fun generateTimeline(
        ssaiInfo: SsaiInfo,
        streamManifestType: StreamManifestType,
    ): TimelineGroup = rangeBuilder.createRoot(
        startTimeMs = StreamTime(0L),
        durationMs = Duration2(ssaiInfo.forecastTimeline.lastOrNull()?.range?.startSeconds ?: 0.0),
        anchorUtcTimeMs = StreamTime(0L),
        dynamic = streamManifestType.isDynamic,
        getData = { ssaiInfo.toTimelineData() },
    ) {
        // Item types other than chapter and ad break add nothing. The tree follows the order of
        // forecastTimeline.
        ssaiInfo.forecastTimeline.forEach {
            when (it.meta.type) {
                ForecastItem.Type.CHAPTER -> addChapter(it)
                // Each ad break item finds its break by its own meta index in
                // vendorAttributes.breaks, not by its position in the forecast list.
                ForecastItem.Type.AD_BREAK -> addAdBreakItem(it, ssaiInfo.vendorAttributes.breaks)
                else -> Unit // Ignore
            }
        }
    }

    /**
     * Convert the SSAI info model to a timeline data class.
     */
    private fun SsaiInfo.toTimelineData(): VastResponse {
        // Both lists are built each time the root data lambda runs, from the receiver's vendor
        // attributes.
        val nonLinearAds = this.getNonLinearAds(this.vendorAttributes)
        val emptyAdBreaks = this.vendorAttributes.breaks.mapAdBreaks()
        return object : VastResponse {
            override val ads: List<EmptyAdBreak> = emptyAdBreaks
            override val nonLinearAdData: List<NonLinearAdData2> = nonLinearAds
            // The label is needed because a plain this inside the object expression refers to the
            // anonymous VastResponse, not to the SsaiInfo.
            override val streamProviderSessionId: String = this@toTimelineData.vendorAttributes.sessionId
        }
    }

    /**
     * A break node is added only for items that have a start marker, are visible and carry an
     * index.
     */
    private fun RootChildren.addAdBreakItem(
        item: ForecastItem,
        adBreaks: List<AdSparxAdBreak>,
    ) {
        val adBreakIndex = item.meta.index
        if (item.meta.hasStart && item.meta.isVisible && adBreakIndex != null) {
            // No more visible ad breaks to add
            if (adBreakIndex > adBreaks.size - 1) return
            // The earlier guard returns for an index past the end. For example, index 3 with three
            // breaks adds nothing.
            val adBreak = adBreaks[adBreakIndex]
            with(adBreak) {
                // Breaks whose duration counts as zero get no node here. Breaks with exactly 0.0
                // duration appear instead as EmptyAdBreak entries in the root data through
                // mapAdBreaks.
                val duration = Duration2.fromSeconds(duration)
                if (!duration.isZero()) {
                    // The break's roll type comes from its position string. Its children come from
                    // the AdBreakChildren overload of addAdBreak, which adds one segment per ad.
                    addAdBreak(
                        startTimeMs = StreamTime(timeOffset),
                        durationMs = duration,
                        index = adBreakIndex,
                        type = position.toRollType(),
                        getData = { adBreak.toAdData() },
                        createChildren = { addAdBreak(adBreak) },
                    )
                }
            }
        }
    }

    /**
     * A chapter with no duration adds no span. Otherwise item.range must be non-null, or the
     * assertion throws.
     */
    private fun GroupChildren.addContentItem(item: ForecastItem) {
        val chapterDuration = Duration2.fromSeconds(
            item.meta.durationSeconds ?: 0.0,
        )
        if (!chapterDuration.isZero()) {
            addSpan(
                startTimeMs = StreamTime(item.range!!.startSeconds),
                durationMs = chapterDuration,
                annotations = listOf(),
            )
        }
    }

    /**
     * Only visible chapters with an end marker become groups. The group and its single span share
     * the same start and duration.
     */
    private fun RootChildren.addChapter(item: ForecastItem) {
        if (item.meta.hasEnd && item.meta.isVisible) {
            val duration = Duration2.fromSeconds(
                item.meta.durationSeconds ?: 0.0,
            )
            if (!duration.isZero()) {
                addGroup(
                    startTimeMs = StreamTime(item.range!!.startSeconds),
                    durationMs = duration,
                ) {
                    addContentItem(item)
                }
            }
        }
    }

    /**
     * Builds cumulative start times: the list starts with the break offset, and each ad adds its
     * duration. Entry i is then the start of ad i. For example, offset 100 with ads of 15 and 30
     * gives [100, 115, 145].
     */
    private fun AdBreakChildren.addAdBreak(adBreak: AdSparxAdBreak) {
        val timeOffsetSecondsDouble = adBreak.timeOffset
        val adRangeStartTimes = listOf(adBreak.timeOffset).toMutableList()
        // With no ads the list holds only the offset, and the loop below adds nothing.
        if (adBreak.ads.isNotEmpty()) {
            var totalDurationSeconds = timeOffsetSecondsDouble.toDouble()
            adBreak.ads.forEach { adSparxLinearAd ->
                totalDurationSeconds += adSparxLinearAd.duration
                adRangeStartTimes.add(totalDurationSeconds)
            }
        }
        // Bumpers are not counted in the ad index
        var linearAdIndex = 0
        // Zero-duration ads are skipped but keep their slot in adRangeStartTimes, so index still
        // lines up with the start list.
        adBreak.ads.forEachIndexed { index: Int, ad: AdSparxLinearAd ->
            val adDuration = Duration2.fromSeconds(ad.duration)
            if (!adDuration.isZero()) {
                val segmentOffset = adRangeStartTimes[index]
                // The same raw type string is mapped to Kind.KIDS_BUMPER by toBumperType when the
                // segment data is built.
                val isAdBumper = ad.type == "KIDS_BUMPER"
                // Bumpers get -1, and other ads are numbered from zero. For example, bumper, ad,
                // ad gives -1, 0, 1.
                val adIndex = if (isAdBumper) {
                    -1
                } else {
                    linearAdIndex
                }
                addSegment(
                    startTimeMs = StreamTime(segmentOffset.toDouble()),
                    durationMs = adDuration,
                    index = adIndex,
                    getData = { ad.toMediaAd() },
                )
                // The counter moves only after a non-bumper segment is added, so the next real ad
                // gets the next number.
                if (!isAdBumper) linearAdIndex++
            }
        }
    }

    /**
     * Convert the zero-duration AdSparx ad breaks to empty ad breaks.
     */
    private fun List<AdSparxAdBreak>.mapAdBreaks(): List<EmptyAdBreak> =
        this.filter {
            // Only include empty ad breaks.
            it.duration == 0.0
        }
            .map {
                // Each exactly-zero break keeps its offset, read as seconds, and the same break
                // data that a timed break would carry.
                EmptyAdBreak(
                    StreamTime.fromSeconds(it.timeOffset),
                    it.toAdData(),
                )
            }

    private fun SsaiInfo.getNonLinearAds(
        streamInfo: SsaiInfo.VendorAttributes,
    ): List<NonLinearAdData2> {
        // Pick the relevant non-linear ads in priority order.
        val relevantAds = mutableListOf<NonLinearAdData2>()

        // The blank-type ad is searched for only when no pause ad is found.
        val pauseAd = this.findNonLinearAd {
            it.isPauseAd()
        } ?: this.findNonLinearAd {
            it.isBlankText()
        }
        if (pauseAd != null) relevantAds.add(pauseAd)

        val ticketStaff = this.findNonLinearAd {
            it.isTicketStub()
        }
        if (ticketStaff != null) relevantAds.add(ticketStaff)

        val brandedContent = this.findNonLinearAd {
            it.isBrandedContent()
        }
        if (brandedContent != null) relevantAds.add(brandedContent)

        return relevantAds
    }

    private fun AdSparxNonLinearAd.isPauseAd(): Boolean = type == AdType.PAUSE_AD.value

    private fun AdSparxNonLinearAd.isTicketStub(): Boolean = type == AdType.TICKET_STUB.value

    private fun AdSparxNonLinearAd.isBrandedContent(): Boolean =
        type == AdType.BRANDED_CONTENT.value

    /**
     * A type that is null, empty or only whitespace all count as blank.
     */
    private fun AdSparxNonLinearAd.isBlankText(): Boolean = type.isNullOrBlank()

    /**
     * Gives null when no ad matches. Otherwise only the first match is converted.
     */
    private fun SsaiInfo.findNonLinearAd(predicate: (AdSparxNonLinearAd) -> Boolean): NonLinearAdData2? = this.vendorAttributes.nonLinearAds
        .firstOrNull(predicate)
        ?.toNonLinearAd()

    /**
     * Only the first static resource that has a URL becomes an image, and its creative type
     * defaults to "unknown". If there is no such resource, the images list is empty. Null beacon
     * and error lists become empty lists.
     */
    private fun AdSparxNonLinearAd.toNonLinearAd(): NonLinearAdData2 {
        val image = this.staticResources?.firstOrNull { it.url != null }
        val imageCreativeType = image?.creativeType
        val fetchedImages = image?.url?.let { url ->
            listOf(
                NonLinearAdData2.Image2(
                    url,
                    imageCreativeType ?: "unknown",
                ),
            )
        } ?: listOf()
        return NonLinearAdData2(
            type = this.type,
            adId = null,
            adSourceMetadata = this.adMetadata?.toAdMetadata(),
            creativeId = this.creativeId,
            beacons = NonLinearAdData2.BeaconEvents(
                impressions = this.events.impressions ?: listOf(),
                completes = this.events.completes ?: listOf(),
            ),
            errorUrls = this.error ?: listOf(),
            images = fetchedImages,
            timeOffset = this.offset,
            overlayDuration = this.overlayDuration,
            width = this.width,
            height = this.height,
            clickThroughUrl = this.clickThrough,
        )
    }

    /**
     * Arguments are positional. Any null metadata field becomes an empty string, so the resulting
     * metadata never holds nulls.
     */
    private fun AdSparxAdMetadata.toAdMetadata(): AdInfo = VastLeafData.AdSourceMetadata(
        this.adSystem.orEmpty(),
        this.creativeName.orEmpty(),
        this.creativeId.orEmpty(),
        this.adId.orEmpty(),
        this.campaignId.orEmpty(),
        this.copyCode.orEmpty(),
        this.adSource.orEmpty(),
    )

    /**
     * When events are null, every tracking list becomes empty except clickTrackingUrls, which
     * stays null. Only the first companion and the first icon are converted. companions is null
     * when the first companion yields nothing, and verifications that fail to convert are dropped.
     */
    private fun AdSparxLinearAd.toMediaAd(): VastLeafData = VastLeafData(
        adServingId = this.id,
        info = this.adMetadata?.toAdMetadata(),
        creativeId = this.creativeId,
        adTitle = this.title,
        tracking = VastLeafData.Tracking(
            impressionUrls = this.events?.impressions ?: listOf(),
            firstQuartileUrls = this.events?.firstQuartiles ?: listOf(),
            midPointQuartileUrls = this.events?.midpoints ?: listOf(),
            thirdQuartileUrls = this.events?.thirdQuartiles ?: listOf(),
            completeUrls = this.events?.completes ?: listOf(),
            clickTrackingUrls = this.events?.clickTrackings,
        ),
        vastErrorUrls = this.error ?: listOf(),
        companions = this.companions
            ?.firstOrNull()
            ?.toBranelioData()
            ?.let { listOf(it) },
        icon = this.icons
            .firstOrNull()
            ?.toVastAd(),
        clickThroughUrl = this.clickThrough,
        id = this.id,
        type = this.type.orEmpty().toBumperType(),
        adVerifications = this.adVerifications?.mapNotNull { it.toOmidVerification() },
    )

    /**
     * A verification is kept only if a JavaScript resource has apiFramework "omid", a non-null
     * value and browserOptional true. Vendor and verification parameters must also be present.
     * Otherwise the result is null, and mapNotNull in toMediaAd drops it.
     */
    private fun AdVerification.toOmidVerification(): VastLeafData.Omid? {
        val resource = this.javaScriptResource?.firstOrNull {
            it.apiFramework == "omid" && (it.value != null) && it.browserOptional == true
        }
        val url = resource?.value
        val vendor = this.vendor
        val params = this.verificationParameters
        return if (url != null && vendor != null && params != null) {
            VastLeafData.Omid(
                vendor,
                url,
                params,
            )
        } else {
            null
        }
    }

    /**
     * Any other string, including the empty string that a null type becomes, maps to AD.
     */
    private fun String.toBumperType(): VastLeafData.Kind = when (this) {
        "KIDS_BUMPER" -> VastLeafData.Kind.KIDS_BUMPER
        "FILLER" -> VastLeafData.Kind.FILLER
        else -> VastLeafData.Kind.AD
    }

    private fun AdSparxAdCompanion.toBranelioData(): CompanionData2? {
        val apiFramework = this.apiFramework
        // Only the "branelio" and "branelio_selector" frameworks yield companion data. The
        // first iframe resource becomes the HTML content.
        return if (
            apiFramework == "branelio" ||
            apiFramework == "branelio_selector"
        ) {
            // An empty or null iframe list yields no companion.
            this.iframeResources?.firstOrNull()?.let {
                it.buildBranelio(
                    apiFramework,
                )
            }
        } else {
            null
        }
    }

    /**
     * The receiver is the iframe resource content. It is stored as the creative's url, and the
     * creative type is set to the framework name.
     */
    private fun String.buildBranelio(apiFramework: String): CompanionData2 {
        val content = this
        return CompanionData2(
            apiFramework = apiFramework,
            creatives = listOf(
                CompanionData2.CompanionCreative(
                    url = content,
                    creativeType = apiFramework,
                ),
            ),
        )
    }

    /**
     * An icon needs a program name, apiFramework exactly "VAST", and a static resource of type
     * image/png with a URL. Anything else yields null.
     */
    private fun AdSparxIcon.toVastAd(): IconData2? {
        return this.program?.let { programName ->
            val apiFramework = this.apiFramework
            if (apiFramework == "VAST") {
                val image = staticResources?.firstOrNull { it.creativeType == "image/png" }
                val url = image?.url
                return@let if (url != null) {
                    IconData2(
                        programName,
                        url,
                        apiFramework,
                        this.xPosition,
                        this.yPosition,
                        this.iconClicks?.firstOrNull()?.iconClickThrough,
                        iconClickFallbackImages = this.iconClicks?.firstOrNull()?.toFallbacks() ?: emptyList(),
                    )
                } else {
                    null
                }
            }
            // This is reached only when the framework is not "VAST"; the VAST branch returns from
            // let before it.
            null
        }
    }

    /**
     * Returns null when the click has no fallback image list. toVastAd replaces that with an empty
     * list.
     */
    private fun AdSparxIcon.IconClick.toFallbacks(): List<IconData2.IconFallbackImage>? = this.iconClickFallbackImages?.map {
        IconData2.IconFallbackImage(
            width = it.width,
            height = it.height,
            staticResource = it.staticResource?.url,
            altText = it.altText,
        )
    }

    /**
     * The id is breakId if it is not blank, otherwise id if it is not blank, otherwise position
     * and offset. For example, a preroll at offset 0.0 with blank ids gets "pre[0.0]".
     */
    private fun AdSparxAdBreak.toAdData(): AdBreakData2 = AdBreakData2(
        id = this.breakId?.takeIf { it.isNotBlank() }
            ?: this.id?.takeIf { it.isNotBlank() }
            ?: "${this.position}[${this.timeOffset}]",
        type = this.position.toRollType(),
        position = this.position,
        beacons = AdBreakData2.BeaconEvents(
            impression = this.events.impressions ?: listOf(),
            complete = this.events.complete ?: listOf(),
        ),
    )

    /**
     * Only the exact strings "pre" and "post" match. Every other value, including case variants,
     * is treated as a midroll.
     */
    private fun String.toRollType() = when (this) {
        "pre" -> AdBreakType.PREROLL
        "post" -> AdBreakType.POSTROLL
        else -> AdBreakType.MIDROLL
    }
}
