package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.AdUrl
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.PauseAdMode
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent

/**
 * Returns all [PauseAdsEvent.Complete] tracking versions of [PauseAd.events.completes] events.
 */
@JvmSynthetic
internal fun acknowledgedEvents(pauseAd: PauseAd): List<PauseAdsEvent.Complete> {
  // Produces one Complete event per acknowledged url, in the same order. An empty list yields no
  // events.
  return pauseAd.events.completes
    .map { PauseAdsEvent.Complete(AdUrl(it)) }
}

/**
 * Returns the number of acknowledged events of this [PauseAd].
 */
@JvmSynthetic
internal fun PauseAd.acknowledgedCount(): Int = events.completes.size

/**
 * Returns all [PauseAdsEvent.Impression] tracking versions of [PauseAd.events.impressions] events.
 */
@JvmSynthetic
internal fun rejectedEvents(pauseAd: PauseAd): List<PauseAdsEvent.Impression> {
  // Builds Impression events from the impression urls, so the rejected outcome is tracked through
  // impressions.
  return pauseAd.events.impressions
    .map { PauseAdsEvent.Impression(AdUrl(it)) }
}

/**
 * Always equals the size of the list returned by rejectedEvents for the same ad.
 */
@JvmSynthetic
internal fun PauseAd.rejectedCount(): Int = events.impressions.size

/**
 * Only StaticMode counts as disabled. Every other mode returns true.
 */
@JvmSynthetic
internal fun isNotDisabled(mode: PauseAdMode): Boolean = mode != PauseAdMode.StaticMode
