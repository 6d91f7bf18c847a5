/*
 * A ContentGrid whose body is an empty View instead of a rail layout.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.view.View

class ContentGridPlaceholderView(context: Context) : ContentGrid(context = context) {
    override fun getBindingView(): View = View(context)
}
