package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.pauseads.domain.PauseAdsEvent

/**
 * Implement this interface to receive pause events.
 */
interface PauseAdListener {

  /**
   * Called when the pause [ad] is considered started on the device (displayed on screen).
   */
  fun onPauseAdStarted(
    event: PauseAdsEvent,
    adIndex: Int,
    ad: PauseAd,
    stream: PauseAdStream,
    pausedState: PlayerState.Paused,
  )

  /**
   * Called when the pause [ad] is considered ended on the device (when the content is resumed
   * after the ad viewing).
   */
  fun onPauseAdEnded(
    event: PauseAdsEvent,
    adIndex: Int,
    ad: PauseAd,
    stream: PauseAdStream,
    pausedState: PlayerState.Paused,
  )
}
