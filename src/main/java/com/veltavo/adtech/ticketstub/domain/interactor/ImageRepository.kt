/*
 * Suspending source that turns an image URL into a Bitmap.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import android.graphics.Bitmap

interface ImageRepository {
    suspend fun loadImage(url: String): Bitmap
}
