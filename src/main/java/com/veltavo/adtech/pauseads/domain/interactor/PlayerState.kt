package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.common.Instant2

sealed class PlayerState {
  data object Playing : PlayerState()

  /**
   * Keeps stream and content positions separately, plus the wall-clock time of the pause.
   */
  data class Paused(
    /**
     * Current position in Stream time
     */
    val streamPosition: Instant2,
    /**
     * Current position in Content time
     */
    val contentPosition: Instant2,
    /**
     * Wall clock time when the paused event occurred
     */
    val wallClock: Long
  ) : PlayerState()

  /**
   * Every state other than Paused counts as not paused for hiding the ad.
   */
  data object Exiting : PlayerState()
  data object Seeking : PlayerState()
  data object Scrubbing : PlayerState()
}
