package com.veltavo.tve.ui.components.views

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R

/**
 * The space between the cards of a grid or rail: a small gap after every card but the last.
 */
class ContentGridCardFactory(context: Context) : RecyclerView.ItemDecoration() {
    private val gap = context.resources.getDimensionPixelSize(R.dimen.grid_4)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position != RecyclerView.NO_POSITION && position < last) {
            outRect.right = gap
            outRect.bottom = gap
        }
    }
}
