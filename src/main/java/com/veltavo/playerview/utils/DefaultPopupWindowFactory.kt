/*
 * Builds a PopupWindow that wraps the given view. Its width and height come from the popup_width
 * and popup_height dimension resources, resolved through the view's context.
 */
package com.veltavo.playerview.utils

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.veltavo.videoplayer.R

class DefaultPopupWindowFactory : PopupWindowFactory {

    override fun createPopupWindow(popupView: View, parent: ViewGroup): PopupWindow {
        return PopupWindow(
            popupView,
            R.dimen.popup_width.toPixels(popupView.context),
            R.dimen.popup_height.toPixels(popupView.context)
        )
    }

    /**
     * Resolves a dimension resource id to pixels by truncating the float from getDimension, so
     * 120.7 becomes 120.
     */
    @Dimension
    fun @receiver:DimenRes Int.toPixels(context: Context) =
        context.resources.getDimension(this).toInt()
}
