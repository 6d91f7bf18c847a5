/*
 * Result type of the ad state stream: either a companion ad with its timing and source data, or no
 * ad.
 */
package com.veltavo.adtech.sdk.branelio.observables.models

import com.veltavo.player.common.models.timeline.AdBreak
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData

public
sealed class AdState {

  /**
   * A companion ad to show for the active linear ad.
   */
  public data class ShowAd(
    val provider: String,
    val creative: String,
    val rangeId: String,
    val parent: AdBreak,
    val adEndTimeMs: Long,
    val adStartTime: Long,
    val index: Int,
    val linearAdData: LinearAdData,
    val adBreakData: AdBreakData
  ) : AdState()

  /**
   * Emitted for non-linear ranges and for linear ads without a usable companion.
   */
  object NoAd : AdState()
}
