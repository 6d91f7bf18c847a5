/*
 * Maps the player's non-linear VAST ad data onto the core PauseAd model, keeping its identifiers,
 * metadata, beacons and error.
 */
package com.veltavo.adtech.sdk.pauseads.playerservices

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.sdk.playerservices.toCoreMetadata
import com.veltavo.player.common.models.timeline.vastdata.NonLinearAdData

/**
 * Only the first image's URL becomes the creative, so with no images the creative is null.
 */
internal fun NonLinearAdData.toAdModel(): PauseAd = PauseAd(
    adId = adId,
    adSourceMetadata = adSourceMetadata?.toCoreMetadata(),
    creative = images.firstOrNull()?.url,
    creativeId = creativeId,
    title = title,
    events = PauseAd.Events(
        impressions = beacons.impressions,
        completes = beacons.completes,
    ),
    error = error,
)
