/*
 * Declares a suspending submission of a pause-ads event that ends either acknowledged or rejected.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.pauseads.domain.PauseAdsEvent

internal interface AdEventSubmitter {

  sealed class SubmitResult {
    /**
     * Both outcomes carry the code, so callers can read it without matching the subtype.
     */
    abstract val responseCode: Int

    data class Acknowledged(override val responseCode: Int) : SubmitResult()
    data class Rejected(override val responseCode: Int) : SubmitResult()
  }

  suspend fun submitEvent(event: PauseAdsEvent): SubmitResult
}
