package com.ralranex.adtech.ad.ui

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.veltavo.adtech.eventstreams.EventHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asynchronously loads a Bitmap using Glide.
 *
 * @param context The context.
 * @param eventReporter Optional event reporter for error reporting.
 * @param ioDispatcher Dispatcher for IO bound operations
 * @param getGlideBitmapRequestBuilder Supplies the Glide request builder used to load bitmaps
 */
class GlideBitmapLoader(
    context: Context,
    private val eventReporter: EventHandler?,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val getGlideBitmapRequestBuilder: () -> RequestBuilder<Bitmap> = {
        Glide.with(context).asBitmap()
    }
) : BitmapLoader {

    // Built on first load, so the default supplier only touches Glide when a bitmap is actually
    // requested.
    private val glideRequestBuilder: RequestBuilder<Bitmap> by lazy {
        getGlideBitmapRequestBuilder.invoke()
    }

    /**
     * Loads the image and returns the loaded bitmap.
     *
     * @param url The url of the image.
     */
    override suspend fun loadBitmap(url: String): Bitmap? = withContext(ioDispatcher) {
        try {
            // submit().get() blocks until Glide finishes, which is why the call runs on the IO
            // dispatcher.
            glideRequestBuilder.clone().load(url).submit().get()
        } catch (e: Exception) {
            eventReporter?.onStreamStart(getDefaultErrorEvent())
            null
        }
    }
}
