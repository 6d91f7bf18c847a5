/*
 * Adapts a Glide request listener to a single boolean callback, which gets true once the image is
 * ready and false when loading fails.
 */
package com.veltavo.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class LoadCallbackListener(private val loadCallbacks: (isSuccess: Boolean) -> Unit) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        loadCallbacks(true)
        // Returning false leaves Glide to set the resource or the error drawable on the target
        // itself, so the listener only reports.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        loadCallbacks(false)
        return false
    }
}
