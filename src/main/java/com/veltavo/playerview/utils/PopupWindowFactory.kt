/*
 * The contract for creating the PopupWindow that shows a view inside a parent, so callers can
 * supply their own construction.
 */
package com.veltavo.playerview.utils

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

interface PopupWindowFactory {

    fun createPopupWindow(popupView: View, parent: ViewGroup) : PopupWindow
}
