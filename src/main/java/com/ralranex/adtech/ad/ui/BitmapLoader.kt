package com.ralranex.adtech.ad.ui

import android.graphics.Bitmap

/**
 *  An abstraction to load a bitmap image from url
 **/
interface BitmapLoader {
    /**
     * load a bitmap image from url
     *
     * @param url: the url of the image
     * @return a bitmap object
     */
    suspend fun loadBitmap(url: String): Bitmap?
}
