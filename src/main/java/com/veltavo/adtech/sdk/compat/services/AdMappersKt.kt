/*
 * Converts ad models from the core ad-tech layer into the player's VAST-style data classes. Each
 * extension maps one source type to one target type, and the larger mappers call the small helpers
 * further down for break types, ad types, source metadata, companions, icons, verifications and
 * viewable impressions. toTimelineData ties them together: it wraps a Timeline in an anonymous
 * TimelineData that maps ad breaks and the session id once when it is built, but rebuilds its
 * non-linear ad list each time that list is read.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.PlaybackResponse
import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.AdBreak2
import com.veltavo.adtech.core.models.ads.Ad2
import com.veltavo.adtech.core.models.ads.BrandedContent
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.core.models.timeline.AdTimeline
import com.veltavo.adtech.core.models.timeline.ExtendedTimeline
import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.CompanionData
import com.veltavo.player.common.models.timeline.vastdata.IconData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.veltavo.player.common.models.timeline.vastdata.TimelineData
import com.ralranex.gmss.models.ViewableImpression as AdDescriptor
import kotlin.math.roundToInt

/**
 * The break type goes through toAdBreakType, and only the break-start and break-end tracking
 * events become beacons.
 */
internal fun AdBreak2.toAdBreakData() = AdBreakData(
        id = id,
        type = breakType.toAdBreakType(),
        position = positionName,
        beacons = AdBreakData.BeaconEvents(trackingEvents.breakStart, trackingEvents.breakEnd)
)

/**
 * The images list holds at most one entry: it is empty when creativeUrl is null, and a missing
 * creativeType becomes "unknown". timeOffset and overlayDuration are rounded to whole seconds, so
 * 14.6 becomes 15, while null stays null.
 */
internal fun BrandedContent.toNonLinearAdData() = NonLinearAdData(
        type = adType,
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toAdSourceMetadata(),
        creativeId = creativeId,
        title = title,
        beacons = NonLinearAdData.BeaconEvents(events.impressions, events.completes),
        error = error,
        images = creativeUrl?.let { listOf(NonLinearAdData.Image(it.url, creativeType ?: "unknown")) }.orEmpty(),
        timeOffset = timeOffset?.seconds?.roundToInt(),
        overlayDuration = overlayDuration?.seconds?.roundToInt(),
        width = width,
        height = height,
        apiFramework = apiFramework,
        creativeSequence = creativeSequence
)

/**
 * videoId reuses adId; the skip offset is in seconds and the duration in milliseconds.
 */
internal fun Ad2.toLinearAdData() = LinearAdData(
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toAdSourceMetadata(),
        creativeId = creativeId,
        title = adTitle,
        beacons = LinearAdData.BeaconEvents(
                impressions = events.impressions,
                firstQuartiles = events.firstQuartile,
                midpoints = events.midpoint,
                thirdQuartiles = events.thirdQuartile,
                completes = events.complete,
                clickTrackings = events.clickTracking
        ),
        error = errors,
        viewableImpressions = viewableImpressions.toViewableImpressions(),
        companions = branelioSelector?.let { listOf(it.toCompanionData()) },
        iconData = vastCreative?.toIconData(),
        clickThroughUrl = clickThrough,
        videoId = adId,
        type = adType.toLinearAdType(),
        adSkipAfterSeconds = skipOffset,
        verifications = verifications?.map { it.toVerification() },
        apiFramework = apiFramework,
        creativeSequence = creativeSequence,
        durationMs = duration.millis
)

/**
 * Mirrors the BrandedContent mapping, but reads creativeUri and sets no time offset, overlay
 * duration, size or click-through, so those NonLinearAdData parameters take their constructor
 * defaults.
 */
fun PauseAd.toNonLinearAdData() = NonLinearAdData(
        type = adType,
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toAdSourceMetadata(),
        creativeId = creativeId,
        title = title,
        beacons = NonLinearAdData.BeaconEvents(events.impressions, events.completes),
        error = error,
        images = creativeUri?.let { listOf(NonLinearAdData.Image(it.url, creativeType ?: "unknown")) }.orEmpty(),
        apiFramework = apiFramework,
        creativeSequence = creativeSequence
)

/**
 * Fills the same fields as the BrandedContent mapping, reading creativeUri for the image and also
 * passing clickThroughUrl.
 */
fun TicketStubAd.toNonLinearAdData() = NonLinearAdData(
        type = adType,
        adId = adId,
        adSourceMetadata = adSourceMetadata?.toAdSourceMetadata(),
        creativeId = creativeId,
        title = title,
        beacons = NonLinearAdData.BeaconEvents(events.impressions, events.completes),
        error = error,
        images = creativeUri?.let { listOf(NonLinearAdData.Image(it.url, creativeType ?: "unknown")) }.orEmpty(),
        timeOffset = timeOffset?.seconds?.roundToInt(),
        overlayDuration = overlayDuration?.seconds?.roundToInt(),
        width = width,
        height = height,
        clickThroughUrl = clickThrough,
        apiFramework = apiFramework,
        creativeSequence = creativeSequence
)

/**
 * The when is used as a value and has no else branch, so every BreakType constant needs its own
 * line here; a new constant stops compilation until it is mapped.
 */
internal fun AdBreak2.BreakType.toAdBreakType() =
        when (this) {
            AdBreak2.BreakType.PREROLL -> AdBreakData.AdBreakType.PREROLL
            AdBreak2.BreakType.MIDROLL -> AdBreakData.AdBreakType.MIDROLL
            AdBreak2.BreakType.POSTROLL -> AdBreakData.AdBreakType.POSTROLL
            AdBreak2.BreakType.UNKNOWN -> AdBreakData.AdBreakType.UNKNOWN
        }

/**
 * Null values of adId, campaignId, creativeId, creativeName, copyCode, adSystem and adSource
 * become empty strings. advertiserId, lineItemId, placementId and sponsor pass through unchanged,
 * so they can still be null.
 */
internal fun Ad.AdSourceMetadata.toAdSourceMetadata(): AdData.AdSourceMetadata =
        CompatAdSourceMetadata(
                adId = adId.orEmpty(),
                advertiserId = advertiserId,
                campaignId = campaignId.orEmpty(),
                creativeId = creativeId.orEmpty(),
                creativeName = creativeName.orEmpty(),
                copyCode = copyCode.orEmpty(),
                adSystem = adSystem.orEmpty(),
                adSource = adSource.orEmpty(),
                lineItemId = lineItemId,
                placementId = placementId,
                sponsor = sponsor
        )

/**
 * Each selector yields exactly one companion, and adSlotId fills both the companion's slot and the
 * creative's second argument.
 */
internal fun Ad2.BranelioSelector.toCompanionData() =
        CompanionData(adSlotId, listOf(CompanionData.CompanionCreative(companionId, adSlotId)))

/**
 * Arguments are positional, so their order must follow the IconData constructor; each companion ad
 * becomes one fallback image.
 */
internal fun Ad2.VastCreative.toIconData() =
        IconData(
                programs,
                programId,
                resourceUri,
                xPosition,
                yPosition,
                clickThrough,
                companionAds.map {
                    // The uri is null when the companion has no resource.
                    IconData.IconFallbackImage(it.width, it.height, it.resource?.uri, it.altText)
                }
        )

/**
 * Positional order is vendor key, then resource, then parameters, matching the Verification
 * constructor.
 */
internal fun Ad2.OmidVerification.toVerification() =
        LinearAdData.Verification(vendorKey, verificationResource, verificationParameters)

/**
 * A null list gives an empty list rather than null, and each descriptor's six fields are copied in
 * constructor order.
 */
internal fun List<AdDescriptor>?.toViewableImpressions() =
        this?.map {
            LinearAdData.ViewableImpression(it.id, it.inScreenTime, it.inScreenPercent, it.viewable, it.notViewable, it.viewUndetermined)
        }.orEmpty()

/**
 * Like the break-type mapping, this has no else branch, so any new AdType constant must be added
 * here before the code compiles.
 */
internal fun Ad2.AdType.toLinearAdType() =
        when (this) {
            Ad2.AdType.AD -> LinearAdData.Type.AD
            Ad2.AdType.FILLER -> LinearAdData.Type.FILLER
            Ad2.AdType.KIDS_BUMPER -> LinearAdData.Type.KIDS_BUMPER
            Ad2.AdType.SPONSOR -> LinearAdData.Type.SPONSOR
        }

/**
 * The property initializers run once when the object is created. The nonLinearAdData getter runs
 * on every read, so it reflects the timeline's ad fields as they are at that moment.
 */
internal fun Timeline2.toTimelineData() = object : TimelineData {
    // Only breaks whose ads list is empty are kept, each paired with its start time in
    // milliseconds; a break that already carries slots is left out entirely.
    private val adBreaks: List<Pair<Long, AdBreakData>> = this@toTimelineData.adBreaks
            .filter { it.ads.isEmpty() }
            .map { it.timeOffset.millis to it.toAdBreakData() }

    // The adState entry comes first, then adMetadata and adDetails for an ExtendedTimeline, and
    // each null source adds nothing. An extended timeline with all three set yields three items; a
    // plain AdTimeline yields at most one. Because ExtendedTimeline is tested first, it wins if a
    // timeline matches both types.
    override val nonLinearAdData: List<NonLinearAdData>
        get() = (when (val timeline = this@toTimelineData) {
            is ExtendedTimeline -> timeline.adState?.toNonLinearAdData()?.let { listOf(it) }.orEmpty()
            is AdTimeline -> timeline.adState?.toNonLinearAdData()?.let { listOf(it) }.orEmpty()
            else -> emptyList<NonLinearAdData>()
        }) +
                ((this@toTimelineData as? ExtendedTimeline)?.let { it.adMetadata?.toNonLinearAdData()?.let { listOf(it) }.orEmpty() + it.adDetails?.toNonLinearAdData()?.let { listOf(it) }.orEmpty() }.orEmpty())

    // Captured once at construction, and null unless the timeline is also a PlaybackResponse.
    private val sessionId: String? = (this@toTimelineData as? PlaybackResponse)?.sessionId
    // Returns the value captured at construction instead of reading the timeline again.
    override val streamProviderSessionId: String?
        get() = this.sessionId
}
