/*
 * Loads a remote image into an ImageView through Glide and rounds its corners, choosing the corner
 * shape by device type.
 */
package com.veltavo.player.ui.overlay.upnext.utils

import android.widget.ImageView

import androidx.annotation.DimenRes

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.veltavo.player.utils.isTvDevice

/**
 * Loads an [imageUrl] to an [ImageView], rounding the corners according to the android device.
 */
fun ImageView.loadImage(imageUrl: String, @DimenRes cornerRadiusRes: Int) {
    // TV devices round all four corners, while other devices round only the left side.
    val type = if (context.isTvDevice) CornerTransformation.CornerType.ALL else CornerTransformation.CornerType.LEFT
    // The transformations run in order: FitCenter, then CenterCrop, then the corners, with the
    // radius dimension truncated to whole pixels.
    val options = RequestOptions().transform(
        FitCenter(),
        CenterCrop(),
        CornerTransformation(resources.getDimension(cornerRadiusRes).toInt(), 0, type)
    )

    Glide.with(this)
        .load(imageUrl)
        .apply(options)
        .into(this)
}
