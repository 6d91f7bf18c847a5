/*
 * Converts AdSparx break, linear-ad and non-linear-ad models into the player's core ad models.
 * toAdBreak works out each linear ad's start from the running sum of the durations before it and
 * passes each ad to toAd. toAd then builds the companion selector, icon, source metadata and
 * verifications through the private helpers. The object holds no state, so each result depends
 * only on the arguments and the receiver.
 */
package com.veltavo.adtech.adsparx.services

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import com.veltavo.adtech.common.extensions.nullIfBlank
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.ralranex.gmss.models.AdSparxAdBreak
import com.ralranex.gmss.models.AdSparxAdCompanion
import com.ralranex.gmss.models.AdSparxAdVerification
import com.ralranex.gmss.models.AdSparxIcon
import com.ralranex.gmss.models.AdSparxLinearAd
import com.ralranex.gmss.models.AdSparxAdMetadata as AdSparxMetaData
import com.ralranex.gmss.models.AdSparxNonLinearAd
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

internal object AdSparxMapper {

    /**
     * Matching is exact and case-sensitive, and null or any unlisted string falls back to AD.
     */
    fun toAdType(adType: String?): Ad2.AdType = when (adType) {
        "FILLER" -> Ad2.AdType.FILLER
        "KIDS_BUMPER" -> Ad2.AdType.KIDS_BUMPER
        "SPONSOR" -> Ad2.AdType.SPONSOR
        else -> Ad2.AdType.AD
    }

    /**
     * Only "pre", "pre0" and "post" are recognised, so every other position name is mapped to a
     * midroll.
     */
    fun toBreakType(position: String): AdBreak2.BreakType = when (position) {
        "pre", "pre0" -> AdBreak2.BreakType.PREROLL
        "post" -> AdBreak2.BreakType.POSTROLL
        else -> AdBreak2.BreakType.MIDROLL
    }

    /**
     * Null tracking lists become empty lists, except clickTrackings, which is passed through
     * unchanged and may stay null.
     */
    private fun AdSparxLinearAd.Events.toTrackingEvents() =
        Ad2.AdTrackingUrls(
            impressions = impressions.orEmpty(),
            firstQuartile = firstQuartiles.orEmpty(),
            midpoint = midpoints.orEmpty(),
            thirdQuartile = thirdQuartiles.orEmpty(),
            complete = completes.orEmpty(),
            clickTracking = clickTrackings
        )

    /**
     * Break impressions become the break-start URLs and complete becomes the break-end URLs, with
     * null turned into empty lists.
     */
    private fun AdSparxAdBreak.Events.toBreakTargeting() =
        AdBreak2.AdBreakTrackingEvents(
            breakStart = impressions.orEmpty(),
            breakEnd = complete.orEmpty()
        )

    /**
     * A caller-supplied offset overrides the break's own timeOffset, and originalBreakIndex is
     * stored as indexOfType with a default of -1.
     */
    fun AdSparxAdBreak.toAdBreak(
        offset: Instant2? = null,
        overBreak: Boolean = false,
        originalBreakIndex: Int = -1
    ): AdBreak2 {
        val startTime = offset ?: Instant2(timeOffset)
        // Offsets within 100 ms of zero are treated as zero
        val absStartTIme = if (startTime.millis.absoluteValue < 100) Instant2(0L) else startTime
        // runningFold yields one more instant than there are ads. A start of 10000 with ad
        // durations of 5000 and 7000 gives 10000, 15000 and 22000, and zip drops the last, so the
        // ads start at 10000 and 15000.
        val instants = ads.runningFold(absStartTIme) { acc, ad -> acc + Duration2(ad.duration) }
        val adList = ads
            .zip(instants)
            .map { (ad, offset) -> ad.toAd(offset) }
            .toMutableList()
        // The break id prefers breakId, then id, then a label built from the position and start
        // time, and blank strings count as missing.
        val id = breakId.nullIfBlank()
            ?: this.id.nullIfBlank()
            ?: "$position[$absStartTIme]"
        // sctes35Id skips breakId and uses only id or the same position label.
        val scte35Id = this.id.nullIfBlank() ?: "$position[$absStartTIme]"

        var totalDuration = adList.fold(Duration2(0L)) { acc, ad -> acc + ad.duration }

        // alternative ad
        if (overBreak && absStartTIme > Instant2(0L)) {
            // This ad is added only to a break flagged overBreak whose start is above zero, so a
            // break snapped to zero never gets one. It starts where the real ads end, and its
            // duration is added to the break total.
            val alternativeAd = Ad2(
                duration = Duration2(172800000L),
                timeOffset = absStartTIme + totalDuration
            )
            adList.add(alternativeAd)
            totalDuration += alternativeAd.duration
        }

        return AdBreak2(
            id = scte35Id,
            breakId = id,
            ads = adList.toList(),
            duration = totalDuration,
            timeOffset = absStartTIme,
            breakType = toBreakType(position),
            positionName = position,
            trackingEvents = events.toBreakTargeting(),
            indexOfType = originalBreakIndex
        )
    }

    fun AdSparxLinearAd.toAd(timeOffset: Instant2): Ad2 {
        // Only the first companion is considered, and it yields a selector only when
        // toBranelioSelector accepts it.
        val branelioSelectorData = (this.companions ?: listOf())
            .firstOrNull()
            ?.let { companion ->
                companion.toBranelioSelector()
            }
        // Only the first icon is converted, and a rejected icon leaves vastCreative null.
        val vastCreative = this.icons
            .firstOrNull()
            ?.toVastCreative()
        // A missing events block gives default tracking URLs, a null verification list stays null,
        // and verifications that toOmidVerification rejects are dropped.
        return Ad2(
            adId = id,
            branelioSelector = branelioSelectorData,
            vastCreative = vastCreative,
            adSourceMetadata = adMetadata?.toAdMetadata(),
            clickThrough = clickThrough,
            viewableImpressions = viewableImpression,
            errors = error.orEmpty(),
            creative = videoId,
            creativeId = creativeId,
            adTitle = title,
            duration = Duration2(duration),
            skipOffset = skipOffset,
            adType = AdSparxMapper.toAdType(type),
            trackingEvents = events?.toTrackingEvents() ?: Ad2.AdTrackingUrls(),
            timeOffset = timeOffset,
            verifications = adVerifications?.mapNotNull { it.toOmidVerification() },
            creativeSequence = creativeSequence?.roundToInt()
        )
    }

    /**
     * Returns null unless the framework is one of the two branelio values and at least one
     * iframe resource exists.
     */
    private fun AdSparxAdCompanion.toBranelioSelector(): Ad2.BranelioSelector? {
        return apiFramework
            .takeIf { it == "branelio" || it == "branelio_selector" }
            ?.let { apiFramework ->
                iframeResources?.firstOrNull()?.let { url ->
                    Ad2.BranelioSelector.BranelioSelectorData(url, apiFramework)
                }
            }
    }

    /**
     * Returns null unless the icon has a program, an apiFramework of exactly "VAST" and a PNG
     * static resource with a URL.
     */
    private fun AdSparxIcon.toVastCreative(): Ad2.VastCreative? {
        val program = this.program ?: return null
        val apiFramework = this.apiFramework.takeIf { it == "VAST" } ?: return null
        val imageResource = staticResources
            ?.firstOrNull { it.creativeType == "image/png" }
            ?: return null
        val source = imageResource.url ?: return null
        // A zero height or width is treated as unset and replaced by a fixed default.
        val height = if (height == 0.0) 64.0 else height
        val width = if (width == 0.0) 206.0 else width
        // A null or empty list yields no icon click.
        val iconClick = iconClicks?.firstOrNull()
        // toCompanionAds returns null when there are no fallback images, and that null becomes an
        // empty list here.
        return Ad2.VastCreative(
            program, source, apiFramework,
            width = width, height = height,
            xPosition = xPosition, yPosition = yPosition,
            clickThrough = iconClick?.let { it.iconClickThrough },
            companionAds = iconClick?.toCompanionAds() ?: emptyList()
        )
    }

    /**
     * Each fallback image maps to one companion ad, and a missing static resource leaves both uri
     * and mime null instead of skipping the image.
     */
    private fun AdSparxIcon.IconClick.toCompanionAds(): List<Ad2.VastCreative.CompanionAd>? {
        return iconClickFallbackImages?.map {
            Ad2.VastCreative.CompanionAd(
                width = it.width,
                height = it.height,
                resource = Ad2.VastCreative.CompanionAd.CompanionResource(
                    uri = it.staticResource?.url,
                    mime = it.staticResource?.creativeType
                ),
                altText = it.altText
            )
        }
    }

    /**
     * Uses the first JavaScript resource whose apiFramework is "omid", has a value and has
     * browserOptional set to true. Without such a resource, a vendor or verification parameters,
     * the result is null.
     */
    fun AdSparxAdVerification.toOmidVerification(): Ad2.OmidVerification? {
        val clickThroughUrl = javaScriptResource
            ?.firstOrNull { it.apiFramework == "omid" && it.value != null && it.browserOptional == true }
            ?.value
            ?: return null
        val vendor = vendor ?: return null
        val script = verificationParameters ?: return null
        return Ad2.OmidVerification(vendor, clickThroughUrl, script)
    }

    /**
     * Copies field for field into the core metadata model, and both linear and non-linear ads
     * share it.
     */
    private fun AdSparxMetaData.toAdMetadata(): Ad.AdSourceMetadata {
        return Ad.AdSourceMetadata(
            adId = adId,
            campaignId = campaignId,
            creativeId = creativeId,
            advertiserId = advertiserId,
            creativeName = creativeName,
            copyCode = copyCode,
            adSystem = adSystem,
            adSource = adSource,
            lineItemId = lineItemId,
            placementId = placementId,
            sponsor = sponsor
        )
    }

    /**
     * Picks the first static resource that has a URL, so creative and creativeType come from the
     * same entry. Offset and overlayDuration stay null when absent.
     */
    fun AdSparxNonLinearAd.toTicketStubAd(): TicketStubAd {
        val staticResource = staticResources
            ?.firstOrNull { it.url != null }
        return TicketStubAd(
            adType = "ticket-stub",
            timeOffset = offset?.let { Duration2(it) },
            overlayDuration = overlayDuration?.let { Duration2(it) },
            width = width,
            height = height,
            scalable = scalable,
            clickThrough = clickThrough,
            adSourceMetadata = adMetadata?.toAdMetadata(),
            creative = staticResource?.url,
            creativeId = creativeId,
            creativeType = staticResource?.creativeType,
            events = TicketStubAd.Events(
                impressions = events.impressions.orEmpty(),
                completes = events.completes.orEmpty()
            ),
            error = error.orEmpty(),
            apiFramework = apiFramework
        )
    }

    /**
     * Chooses its resource the same way as the ticket stub but carries no offset, overlay
     * duration, size or click-through.
     */
    fun AdSparxNonLinearAd.toPauseAd(): PauseAd {
        val staticResource = staticResources
            ?.firstOrNull { it.url != null }
        return PauseAd(
            adType = "pause",
            adSourceMetadata = adMetadata?.toAdMetadata(),
            creative = staticResource?.url,
            creativeId = creativeId,
            creativeType = staticResource?.creativeType,
            events = PauseAd.Events(
                impressions = events.impressions.orEmpty(),
                completes = events.completes.orEmpty()
            ),
            error = error.orEmpty(),
            apiFramework = apiFramework
        )
    }

    fun AdSparxNonLinearAd.toBrandedContentAd(): BrandedContent {
        // This takes the first static resource even when its URL is null, so creative can be null
        // while a later resource has a URL.
        val staticResource = staticResources
            ?.firstOrNull()
        return BrandedContent(
            adType = "branded-content",
            timeOffset = offset?.let { Duration2(it) },
            overlayDuration = overlayDuration?.let { Duration2(it) },
            width = width,
            height = height,
            scalable = scalable,
            adSourceMetadata = adMetadata?.toAdMetadata(),
            creative = staticResource?.url,
            creativeId = creativeId,
            creativeType = staticResource?.creativeType,
            events = BrandedContent.BrandedEvents(
                impressions = events.impressions.orEmpty(),
                completes = events.completes.orEmpty()
            ),
            error = error.orEmpty(),
            apiFramework = apiFramework
        )
    }
}
