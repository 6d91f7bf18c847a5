/*
 * Converts the SDK's internal ad models into the shared VastAdData shape. Both entry points, one
 * for any Ad and one for a PauseAd, fill the same top-level fields from the optional source
 * metadata. They then hand off to one creative builder, which picks the linear or non-linear
 * branch by the ad's runtime type. Each result holds exactly one creative.
 */
package com.veltavo.adtech.core.services

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.Ad2 as LinearAd
import com.veltavo.adtech.core.models.ads.PauseAd
import com.ralranex.adtech.common.VastAdData
import com.ralranex.adtech.common.Duration

/**
 * When adSourceMetadata is null, both extensions are null and adSource and adSystem fall back to
 * empty strings.
 */
internal fun Ad.toCommonAd(): VastAdData =
    VastAdData(
        adobeExtension = adSourceMetadata?.toCommonSourceMetadata(),
        adSource = adSourceMetadata?.adSource ?: "",
        adSystem = adSourceMetadata?.adSystem ?: "",
        creatives = listOf(toCommonCreative()),
        fourAidExtension = adSourceMetadata?.toCommonSourceSettings(),
        id = adId,
        impression = events.impressions,
    )

/**
 * Same mapping as toCommonAd. Because toCommonCreative runs on a PauseAd here, the nonLinearAds
 * branch is filled.
 */
internal fun PauseAd.toCommonVastAd(): VastAdData =
    VastAdData(
        adobeExtension = adSourceMetadata?.toCommonSourceMetadata(),
        adSource = adSourceMetadata?.adSource ?: "",
        adSystem = adSourceMetadata?.adSystem ?: "",
        creatives = listOf(toCommonCreative()),
        fourAidExtension = adSourceMetadata?.toCommonSourceSettings(),
        id = adId,
        impression = events.impressions,
    )

private fun Ad.AdSourceMetadata.toCommonSourceMetadata(): VastAdData.AdobeExtension =
    VastAdData.AdobeExtension(
        advertiserId = advertiserId,
        campaignId = campaignId,
        creativeName = creativeName,
        lineItemId = lineItemId,
        placementId = placementId,
    )

private fun Ad.AdSourceMetadata.toCommonSourceSettings(): VastAdData.FourAidExtension =
    VastAdData.FourAidExtension(copyCode)

/**
 * Linear is set only for a LinearAd and nonLinearAds only for a PauseAd, as a one-item list; for
 * other ads both stay null. The creative id comes from the metadata's creativeId, while
 * universalAdId takes the metadata's adId rather than the ad's own adId.
 */
private fun Ad.toCommonCreative(): VastAdData.Creative =
    VastAdData.Creative(
        id = adSourceMetadata?.creativeId,
        apiFramework = apiFramework,
        adId = adId,
        universalAdId = adSourceMetadata?.adId,
        linear = (this as? LinearAd)?.toCommonVerification(),
        nonLinearAds = (this as? PauseAd)?.toCommonVastSource()?.let { listOf(it) },
        sequence = creativeSequence
    )

/**
 * The duration is the ad's own duration.
 */
private fun LinearAd.toCommonVerification(): VastAdData.Creative.Linear =
    VastAdData.Creative.Linear(
        duration = Duration(duration.millis),
        trackingEvents = VastAdData.Creative.Linear.TrackingEvents(
            firstQuartile = events.firstQuartile,
            midpoint = events.midpoint,
            thirdQuartile = events.thirdQuartile,
            complete = events.complete,
        ),
        videoClicks = VastAdData.Creative.Linear.VideoClicks(
            clickThrough = clickThrough,
            clickTracking = events.clickTracking,
        )
    )

/**
 * The pause ad's completes events become close tracking, and a missing creative URI or type
 * becomes an empty string in the single static resource.
 */
private fun PauseAd.toCommonVastSource(): VastAdData.Creative.NonLinear =
    VastAdData.Creative.NonLinear(
        trackingEvents = VastAdData.Creative.NonLinear.TrackingEvents(
            close = events.completes
        ),
        staticResources = listOf(VastAdData.Creative.StaticResource(uri = creative ?: "", creativeType = creativeType ?: "")))
