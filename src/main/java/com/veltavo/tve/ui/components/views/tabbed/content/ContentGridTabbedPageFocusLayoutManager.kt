/*
 * Layout manager for an inner row that changes how focus moves down out of it. Say a
 * PosterSecondaryListWidget has focus and down is pressed from any outer row but the last. Then it
 * scrolls the outer list one row on and returns the item at the same position in that row's inner
 * list. Every other case goes to the base manager, and a null result lets RecyclerView's normal
 * focus search take over.
 */
package com.veltavo.tve.ui.components.views.tabbed.content

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.templateengine.layoutManager.LunaPageRecyclerLayoutManager
import com.veltavo.tve.ui.components.views.component.PosterSecondaryListWidget

class ContentGridTabbedPageFocusLayoutManager(
    spanCount: Int,
    orientation: Int,
) : LunaPageRecyclerLayoutManager(spanCount, orientation) {
    private var recyclerView: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)

        recyclerView = view
    }

    override fun onInterceptFocusSearch(
        focused: View,
        direction: Int,
    ): View? =
        when (focused) {
            is PosterSecondaryListWidget -> findFocusAcrossRows(focused, direction)

            else -> super.onInterceptFocusSearch(focused, direction)
        }

    private fun findFocusAcrossRows(
        widget: PosterSecondaryListWidget,
        direction: Int,
    ): View? {
        // Position of the widget within this inner list, reused as the target position in the next
        // row.
        val widgetPosition = getPosition(widget)
        // Assumes the widget sits three levels below the outer row's view; any other hierarchy
        // makes this cast throw.
        val containerRecycler =
            widget.parent
                .parent.parent as View
        val mainRecyclerView = containerRecycler.parent as? RecyclerView
        val containerPosition = mainRecyclerView?.getChildAdapterPosition(containerRecycler) ?: 0

        // Index of the last outer row: with 5 rows this is 4, so rows 0 to 3 move focus down by
        // hand. With no adapter it is 0, and row 0 is not handled.
        val numberOfMainItems =
            mainRecyclerView?.adapter?.itemCount?.minus(1) ?: 0
        return if (direction == View.FOCUS_DOWN) {
            // Rows before the last outer row get custom handling; from the last row focus moves as usual.
            if (containerPosition < numberOfMainItems) {
                // Scroll the outer list to the next row and focus the item at the same position in its inner list
                mainRecyclerView?.smoothScrollToPosition(containerPosition + 1)
                // The smooth scroll runs later, so if the next row is not laid out yet this is
                // null and the normal search decides.
                val childRecyclerView: RecyclerView? =
                    mainRecyclerView?.layoutManager?.findViewByPosition(containerPosition + 1)?.findViewById(R.id.itemsRecyclerView)
                childRecyclerView
                    ?.layoutManager
                    ?.findViewByPosition(widgetPosition)
            } else {
                super.onInterceptFocusSearch(widget, direction)
            }
        } else {
            super.onInterceptFocusSearch(widget, direction)
        }
    }
}
