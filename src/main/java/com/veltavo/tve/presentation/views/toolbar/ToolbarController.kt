/*
 * Common calls for toolbars that react to a scrolling RecyclerView.
 */
package com.veltavo.tve.presentation.views.toolbar

import androidx.recyclerview.widget.RecyclerView

interface ToolbarController {
    fun detach()
    fun setOffset(offsetY: Int)
    fun attach(content: RecyclerView)
}
