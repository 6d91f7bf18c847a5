/*
 * Grid layout manager for a grid placed inside an outer RecyclerView of rails, overriding D-pad
 * focus search. Left and right stop at the grid's edge columns and otherwise step one item. Up,
 * and down from an image, reach the item at the same adapter position in the neighbouring rail,
 * scrolling the outer list to it; down from a card goes to its kebab icon. Focused views and the
 * outer list are found by walking a fixed number of parents, so these paths assume a fixed view
 * nesting.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.tve.ui.components.views.component.PosterSecondaryListWidget
import com.veltavo.tve.ui.components.views.contentgrid.cards.PosterSecondaryFavoriteListWidget

class ContentGridMyListGridLayoutManager(context: Context, private val numColumns: Int) :
    GridLayoutManager(context, numColumns) {

    private var recyclerView: RecyclerView? = null
    private var parentRecycler: RecyclerView? = null

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
        // Three parents up is taken as the outer rail list; as? leaves null otherwise.
        parentRecycler = view?.parent?.parent?.parent as? RecyclerView
    }

    override fun onInterceptFocusSearch(
        focused: View,
        direction: Int
    ): View? {
        // Cards give their own position. An ImageView is taken to sit two levels inside a card,
        // and anything else counts as position 0.
        val position = when (focused) {
            is PosterSecondaryFavoriteListWidget -> getPosition(focused)
            is PosterSecondaryListWidget -> getPosition(focused)
            is ImageView -> getPosition(focused.parent.parent as ViewGroup)
            else -> 0
        }

        val forwardDirection = direction == View.FOCUS_RIGHT
        val backDirection = direction == View.FOCUS_LEFT

        // With 4 columns, position 4 gives 4 % 4 = 0, so it is in the first column and FOCUS_LEFT
        // returns focused, keeping focus in place.
        val first = position % numColumns == 0
        // The column index is compared to numColumns - 1, so the right edge holds in every row,
        // e.g. column 3 of 4.
        val last = position % numColumns == numColumns.minus(1)

        return when {
            first && backDirection -> focused
            last && forwardDirection -> focused
            focused is PosterSecondaryFavoriteListWidget ||
                focused is PosterSecondaryListWidget ->
                focusVerticalNeighbor(focused, position, direction)
            focused is ImageView -> findHorizontalNeighbor(position, focused, direction)
            else -> super.onInterceptFocusSearch(focused, direction)
        }
    }

    private fun focusVerticalNeighbor(
        focused: View,
        position: Int,
        direction: Int
    ): View? {
        return when (direction) {
            View.FOCUS_UP -> {
                val grandparent = focused.parent.parent.parent as View
                findAdjacentRailItem(focused, grandparent, position, direction)
            }
            // A null result, for example when there is no kebabIcon, lets the default focus search
            // proceed.
            View.FOCUS_DOWN ->
                focused.findViewById<View>(R.id.kebabIcon)
            else -> super.onInterceptFocusSearch(focused, direction)
        }
    }

    private fun findHorizontalNeighbor(
        position: Int,
        child: ImageView,
        direction: Int
    ): View? =
        when (direction) {
            // Only reached after the edge checks, so position - 1 and position + 1 stay in this
            // row. findViewByPosition returns null if that item is not laid out.
            View.FOCUS_LEFT -> findViewByPosition(position - 1)
            View.FOCUS_RIGHT -> findViewByPosition(position + 1)
            else -> {
                val grandparent = child.parent.parent.parent.parent.parent as View
                findAdjacentRailItem(child, grandparent, position, direction)
            }
        }

    private fun findAdjacentRailItem(
        focused: View,
        grandparent: View,
        position: Int,
        direction: Int
    ): View? {
        val railPosition = parentRecycler?.getChildAdapterPosition(grandparent) ?: 0
        // Elvis binds tighter than <, so this is railPosition < (itemCount - 1, or 0 with no
        // adapter). With 5 rails, rail 4 is last and down falls through to the default.
        val isNotLast = railPosition < parentRecycler?.adapter?.let {
            it.itemCount - 1
        } ?: 0

        return when {
            direction == View.FOCUS_UP && railPosition != 0 -> {
                // Scrolling first is needed so the neighbouring rail is laid out; if it is not yet
                // attached, findViewByPosition returns null and no view gets focus.
                parentRecycler?.scrollToPosition(railPosition - 1)
                parentRecycler?.layoutManager?.findViewByPosition(railPosition - 1)
                    ?.findViewById<RecyclerView>(R.id.itemsRecyclerView)
                    ?.layoutManager?.findViewByPosition(position)
            }
            direction == View.FOCUS_DOWN && isNotLast -> {
                parentRecycler?.scrollToPosition(railPosition + 1)
                parentRecycler?.layoutManager?.findViewByPosition(railPosition + 1)
                    ?.findViewById<RecyclerView>(R.id.itemsRecyclerView)
                    ?.layoutManager?.findViewByPosition(position)
            }
            else -> super.onInterceptFocusSearch(focused, direction)
        }
    }
}
