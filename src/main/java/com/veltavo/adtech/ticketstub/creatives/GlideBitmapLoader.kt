/*
 * Loads a remote image into a Bitmap through Glide and blocks on the load away from the main
 * thread.
 */
package com.veltavo.adtech.ticketstub.creatives

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.veltavo.adtech.ticketstub.domain.interactor.ImageRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GlideBitmapLoader(
    appContext: Context,
    private val getGlideBitmapRequestBuilder: () -> RequestBuilder<Bitmap> = {
        Glide.with(appContext).asBitmap()
    },
) : ImageRepository {

    // The factory runs lazily on the first load, and later loads reuse this builder.
    private val requestBuilder: RequestBuilder<Bitmap> by lazy {
        getGlideBitmapRequestBuilder.invoke()
    }

    override suspend fun loadImage(url: String): Bitmap {
        return withContext(Dispatchers.IO) {
            // submit().get() blocks until Glide finishes, hence the IO dispatcher. A failed load
            // throws from get().
            requestBuilder.load(url).submit().get()
        }
    }
}
