package com.veltavo.adtech.pauseads.creatives

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.veltavo.adtech.pauseads.domain.interactor.ImageLoader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Utility to load bitmap assets from creatives for display on a player.
 *
 * @property appContext The context from which Glide Image library will retrieve a Bitmap
 * @property getGlideBitmapRequestBuilder Provides a [Glide] [RequestBuilder] for [Bitmap]
 * ready to use.
 */
internal class GlideBitmapLoader(
    appContext: Context,
    private val getGlideBitmapRequestBuilder: () -> RequestBuilder<Bitmap> = {
        Glide.with(appContext)
            .asBitmap()
    }
) : ImageLoader {

    private val bitmapRequestBuilder by lazy {
        getGlideBitmapRequestBuilder()
    }

    override suspend fun loadBitmap(url: String): Bitmap {
        return withContext(Dispatchers.IO) {
            // The builder is created once on first use; each load works on its own copy of it.
            bitmapRequestBuilder
                .clone()
                .load(url)
                .submit()
                .get()
        }
    }
}
