package com.veltavo.luna.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * Loads [url], sized by [config] for the view's width once it is laid out; [fallbackResourceId]
 * shows while it loads and when it fails.
 */
fun ImageView.loadImage(url: String, @DrawableRes fallbackResourceId: Int, config: ImageLoaderConfig) {
    onLayoutReady(this) {
        Glide.with(this)
            .load(config.buildUrl(url, width, url.endsWith(".png")))
            .placeholder(fallbackResourceId)
            .error(fallbackResourceId)
            .into(this)
    }
}

/** Shows the drawable [resource]; [config] is for urls only. */
@Suppress("UNUSED_PARAMETER")
fun ImageView.loadImage(@DrawableRes resource: Int, config: ImageLoaderConfig) {
    Glide.with(this).clear(this)
    setImageResource(resource)
}
