/*
 * Turns each change of the player's active timeline range into an ad state for companion display.
 * A linear ad range loads its own ad data and its parent break's data together, then picks a
 * companion from them. Any other kind of range gives NoAd.
 */
package com.veltavo.adtech.sdk.branelio.observables

import com.veltavo.adtech.sdk.branelio.observables.models.AdState
import com.veltavo.adtech.sdk.playerservices.adBreakData
import com.veltavo.adtech.sdk.playerservices.linearAdData
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.models.timeline.LinearAd
import io.reactivex.Observable
import io.reactivex.Single

internal fun PlayerEvents.observeAdState(): Observable<AdState> {
  // concatMapSingle runs one lookup at a time, so states come out in the order ranges became
  // active, and a slow load delays the ranges after it.
  return activeRangeChangeObservable.concatMapSingle {
    // A linear ad with null companions, or whose first supported companion has no creatives, also
    // gives NoAd.
    when (val range = it.range) {
      is LinearAd -> Single.zip(range.linearAdData(), range.parent.adBreakData()) { linearAdData, adBreakData ->
          Pair(linearAdData, adBreakData)
        }
        .map {
          // Show the first creative of the first companion with a supported API framework, otherwise no ad.
          it.first.companions
            ?.firstOrNull { companion ->
              CompanionApiFramework.values().any { framework ->
                framework.apiFramework == companion.apiFramework
              }
            }
            ?.let { creative ->
              creative.creatives.firstOrNull()?.let { companionCreative ->
                AdState.ShowAd(
                  provider = creative.apiFramework,
                  creative = companionCreative.url,
                  rangeId = range.toString(),
                  parent = range.parent,
                  adEndTimeMs = range.endTime,
                  adStartTime = range.startTime,
                  index = range.index,
                  linearAdData = it.first,
                  adBreakData = it.second
                )
              }
            } ?: AdState.NoAd
        }
      else -> Single.just<AdState>(AdState.NoAd)
    }
  }
}
