package com.veltavo.adtech.pauseads.domain.interactor

import android.graphics.Bitmap

/**
 * Handles loading image bitmaps.
 */
internal interface ImageLoader {
  /**
   * Returns null when no bitmap could be loaded for the url.
   */
  suspend fun loadBitmap(url: String): Bitmap?
}
