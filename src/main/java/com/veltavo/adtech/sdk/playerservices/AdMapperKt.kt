/*
 * Converts player timeline ad data into the ad-tech VastAdData model, and source metadata into
 * core Ad metadata. toAdModel is the entry point. It builds the top-level record, taking tracking
 * IDs and copy info from the source metadata when present, plus one creative from toAdDetails.
 * toAdDetails picks the linear or non-linear branch by the data's runtime type and hands off to
 * toLinearAd or toNonLinearAd. The functions keep no state between calls, so they can be called in
 * any order.
 */
package com.veltavo.adtech.sdk.playerservices

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.player.common.models.timeline.vastdata.AdData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData
import com.ralranex.adtech.common.Duration as Duration2
import com.ralranex.adtech.common.VastAdData

internal fun AdData.AdSourceMetadata.toCoreMetadata(): Ad.AdSourceMetadata {
    return Ad.AdSourceMetadata(
        adId = adId,
        campaignId = campaignId,
        creativeId = creativeId,
        creativeName = creativeName,
        copyCode = copyCode,
        adSystem = adSystem,
        adSource = adSource,
        lineItemId = lineItemId,
        placementId = placementId,
        sponsor = sponsor,
    )
}

/**
 * When adSourceMetadata is null, both extensions become null and adSource and adSystem fall back
 * to empty strings. The creatives list always holds exactly one entry.
 */
internal fun AdData.toAdModel(): VastAdData {

    return VastAdData(
        adobeExtension = adSourceMetadata?.let {
            return@let toTrackingIds(it)
        },
        adSource = adSourceMetadata?.adSource ?: "",
        adSystem = adSourceMetadata?.adSystem ?: "",
        creatives = listOf(toAdDetails(this)),
        fourAidExtension = adSourceMetadata?.let {
            return@let toCopyInfo(it)
        },
        id = adId,
        impression = beacons.impressions,
    )
}

/**
 * Both casts are safe casts, so data that is neither subtype yields a creative with both linear
 * and nonLinearAds null. universalAdId is always left null.
 */
internal fun toAdDetails(data: AdData): VastAdData.Creative {
    // Only one of linearAd or nonLinearAd should be non-null. But we'll send both
    val linearAd = data as? LinearAdData
    val nonLinearAd = data as? NonLinearAdData

    return VastAdData.Creative(
        adId = data.adSourceMetadata?.adId,
        apiFramework = data.apiFramework,
        id = data.adSourceMetadata?.creativeId,
        linear = linearAd?.let { return@let toLinearAd(it) },
        nonLinearAds = nonLinearAd?.let { listOf(toNonLinearAd(it)) },
        sequence = data.creativeSequence,
        universalAdId = null,
    )
}

internal fun toCopyInfo(metadata: AdData.AdSourceMetadata): VastAdData.FourAidExtension {
    return VastAdData.FourAidExtension(
        copyCode = metadata.copyCode,
    )
}

/**
 * advertiserId is read here even though toCoreMetadata does not copy it.
 */
internal fun toTrackingIds(metadata: AdData.AdSourceMetadata): VastAdData.AdobeExtension {
    return VastAdData.AdobeExtension(
        advertiserId = metadata.advertiserId,
        campaignId = metadata.campaignId,
        creativeName = metadata.creativeName,
        lineItemId = metadata.lineItemId,
        placementId = metadata.placementId,
    )
}

/**
 * If beacons are not LinearAdData.BeaconEvents, trackingEvents and clickTracking end up null.
 * videoClicks is still built, keeping clickThroughUrl.
 */
internal fun toLinearAd(data: LinearAdData): VastAdData.Creative.Linear {
    val beacons = data.beacons as? LinearAdData.BeaconEvents
    return VastAdData.Creative.Linear(
        duration = Duration2(data.durationMs),
        trackingEvents = beacons?.let { return@let getLinearTrackingEvents(it) },
        videoClicks = getLinearVideoClicks(data, beacons),
    )
}

private fun getLinearVideoClicks(
    data: LinearAdData,
    beacons: LinearAdData.BeaconEvents?,
): VastAdData.Creative.Linear.VideoClicks = VastAdData.Creative.Linear.VideoClicks(
            clickThrough = data.clickThroughUrl,
            clickTracking = beacons?.clickTrackings,
        )

private fun getLinearTrackingEvents(it: LinearAdData.BeaconEvents) = VastAdData.Creative.Linear.TrackingEvents(
            firstQuartile = it.firstQuartiles,
            midpoint = it.midpoints,
            thirdQuartile = it.thirdQuartiles,
            complete = it.completes,
        )

/**
 * Only the close event is tracked, taken from the completes beacons. Each image maps to one static
 * resource in the same order, and no images gives an empty list.
 */
internal fun toNonLinearAd(data: NonLinearAdData): VastAdData.Creative.NonLinear {
    return VastAdData.Creative.NonLinear(
        trackingEvents = VastAdData.Creative.NonLinear.TrackingEvents(close = data.beacons.completes),
        staticResources = data.images.map { image ->
            VastAdData.Creative.StaticResource(
                uri = image.url,
                creativeType = image.creativeType,
            )
        },
    )
}
