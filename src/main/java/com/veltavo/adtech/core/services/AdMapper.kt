package com.veltavo.adtech.core.services

import com.veltavo.adtech.core.models.ads.Ad
import com.veltavo.adtech.core.models.ads.LinearAd
import com.veltavo.adtech.core.models.ads.PauseAd
import com.ralranex.adtech.common.VastAdData
import com.ralranex.adtech.common.parseDuration

/**
 * Missing source metadata yields empty strings for source and system text and null extensions, so
 * the mapping never fails on an ad without metadata.
 */
internal fun Ad.toCommonAd(): VastAdData =
    VastAdData(
        adobeData = adSourceMetadata?.toCommonSourceMetadata(),
        adSource = adSourceMetadata?.adSource ?: "",
        adSystemText = adSourceMetadata?.adSystem ?: "",
        creatives = listOf(toCommonCreative()),
        fourAidData = adSourceMetadata?.toCommonSourceSettings(),
        id = adId,
        impressions = events.impressions,
    )

/**
 * Builds the same fields as Ad.toCommonAd; a change to one mapping must be mirrored in the other
 * to keep both outputs consistent.
 */
internal fun PauseAd.toCommonVastAd(): VastAdData =
    VastAdData(
        adobeData = adSourceMetadata?.toCommonSourceMetadata(),
        adSource = adSourceMetadata?.adSource ?: "",
        adSystemText = adSourceMetadata?.adSystem ?: "",
        creatives = listOf(toCommonCreative()),
        fourAidData = adSourceMetadata?.toCommonSourceSettings(),
        id = adId,
        impressions = events.impressions,
    )

private fun Ad.AdSourceMetadata.toCommonSourceMetadata(): VastAdData.AdobeExtension =
    VastAdData.AdobeExtension(
        advertiserId = advertiserId,
        cid = campaignId,
        cn = creativeName,
        liid = lineItemId,
        pid = placementId,
    )

private fun Ad.AdSourceMetadata.toCommonSourceSettings(): VastAdData.FourAidExtension =
    VastAdData.FourAidExtension(copyCode)

/**
 * Exactly one of linear or nonLinearAds is set for a LinearAd or PauseAd; any other Ad subtype
 * leaves both null.
 */
private fun Ad.toCommonCreative(): VastAdData.Creative =
    VastAdData.Creative(
        id = adSourceMetadata?.creativeId,
        apiFramework = apiFramework,
        universalAdId = adSourceMetadata?.universalAdId,
        linear = (this as? LinearAd)?.toCommonVerification(),
        nonLinearAds = (this as? PauseAd)?.toCommonVastSource()?.let { listOf(it) },
        sequence = creativeSequence
    )

/**
 * The duration is parsed from the creative URI, not from a separate duration field.
 */
private fun LinearAd.toCommonVerification(): VastAdData.Creative.Linear =
    VastAdData.Creative.Linear(
        duration = parseDuration(creative.uri),
        trackingEvents = VastAdData.Creative.Linear.LinearTrackingEvents(
            firstQuartile = events.firstQuartile,
            midpoint = events.midpoint,
            thirdQuartile = events.thirdQuartile,
            complete = events.complete,
        ),
        videoClicks = VastAdData.Creative.Linear.VideoClicks(
            clickThrough = clickThrough,
            clickTrackings = events.clickTracking,
        )
    )

/**
 * Null creative or type become empty strings, so the single static resource is always present.
 */
private fun PauseAd.toCommonVastSource(): VastAdData.Creative.NonLinear =
    VastAdData.Creative.NonLinear(
        trackingEvents = VastAdData.Creative.NonLinear.NonLinearTrackingEvents(
            closes = events.close
        ),
        staticResources = listOf(VastAdData.Creative.StaticResource(creative = creative ?: "", type = creativeType ?: "")))
