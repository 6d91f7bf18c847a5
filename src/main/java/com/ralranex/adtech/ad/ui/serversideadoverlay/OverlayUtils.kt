package com.ralranex.adtech.ad.ui.serversideadoverlay

import android.content.res.Resources
import android.util.TypedValue
import android.view.ViewParent
import android.widget.FrameLayout
import com.veltavo.adtech.common.PlayerDimensions

/**
 * Helper to convert pixels into dps
 */
internal fun Int.pxToDp(): Int = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * Helper to convert dps into pixels
 */
internal fun Float.dpToPx(): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, this, Resources.getSystem().displayMetrics).toInt()

/**
 * Get the size of this ViewParent by casting it to a FrameLayout, or 0x0 if it is not one
 */
internal fun ViewParent.getParentSize() =
    (this as? FrameLayout)?.let {
        // Any parent that is not a FrameLayout reports 0x0, so callers must treat zero width or
        // height as unknown.
        PlayerDimensions(
            width = it.width,
            height = it.height
        )
    } ?: PlayerDimensions(0, 0)

/**
 * Helper to get the dimensions of the actual device
 */
internal fun getScreenSize(): PlayerDimensions {
    // Uses system display metrics, so this is the full device size in pixels, not the size of the
    // player view.
    val metrics = Resources.getSystem().displayMetrics
    return PlayerDimensions(metrics.widthPixels, metrics.heightPixels)
}
