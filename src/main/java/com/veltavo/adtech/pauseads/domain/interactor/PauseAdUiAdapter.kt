/*
 * Suspending UI operations that render, show, clear and hide a pause ad.
 */
package com.veltavo.adtech.pauseads.domain.interactor

import android.graphics.Bitmap

internal interface PauseAdUiAdapter {
  suspend fun renderPauseAdImage(bitmap: Bitmap?): Boolean
  /**
   * HidePauseAdInteractor calls this again after a delay until it returns true, then calls
   * hidePauseAd.
   */
  suspend fun awaitAdReady(): Boolean
  suspend fun showPauseAd(clickThroughUrl: String)
  suspend fun clearPauseAd()
  suspend fun hidePauseAd()
}
