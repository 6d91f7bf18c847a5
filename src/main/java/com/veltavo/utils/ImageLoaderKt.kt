/*
 * Loads remote images into image views with Glide, either center-cropped with a success or failure
 * callback, or rounded with the corners chosen by TV mode.
 */
package com.veltavo.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.veltavo.common.isTvMode

fun ImageView.loadImageWithCallback(imageUrl: String, loadCallbacks: (Boolean) -> Unit) {
    // When the context is null or isAlive is false, nothing is loaded and the callback never runs.
    if (context != null && context.isAlive) {
        Glide
            .with(this)
            .load(imageUrl)
            .centerCrop()
            .listener(LoadCallbackListener(loadCallbacks))
            .into(this)
    }
}

fun ImageView.loadRoundedImage(imageUrl: String, rounding: Int) {
    // TV mode rounds all corners; otherwise only the left corners are rounded.
    val cornerType = if (context.isTvMode()) StreamEvent.CornerType.ALL else StreamEvent.CornerType.LEFT
    val options = RequestOptions()
        .transform(
            FitCenter(),
            CenterCrop(),
            StreamEvent(resources.getDimension(rounding).toInt(), 0, cornerType)
        )
    Glide
        .with(this)
        .load(imageUrl)
        .apply(options)
        .into(this)
}
