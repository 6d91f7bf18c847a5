/*
 * Linear layout manager for a rail that overrides D-pad focus search. Standard, primary-poster and
 * network-circle cards cannot leave the rail past its first or last item. Views inside a
 * DetailFavoriteListWidget first nudge the page RecyclerView so the card stays clear of a sticky
 * header or the screen bottom, then use the default search. Everything else uses the default
 * search.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.tve.ui.components.views.contentgrid.cards.DetailFavoriteListWidget
import com.veltavo.tve.ui.components.views.contentgrid.cards.NetworkCircleWidget
import com.veltavo.tve.ui.components.views.contentgrid.cards.PosterPrimaryListWidget
import com.veltavo.tve.ui.components.views.contentgrid.cards.StandardCardView
import kotlin.math.abs

class ContentGridRailFocusManager(
    context: Context,
    asOrientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, asOrientation, reverseLayout) {
    private var recyclerView: RecyclerView? = null
    /**
     * Read once at construction, so it reflects the display height at that time.
     */
    private val screenHeight: Int = context.resources.displayMetrics.heightPixels

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        recyclerView = view
    }

    private fun isAtEdge(direction: Int, position: Int, lastItemIndex: Int?): Boolean {
        return when {
            direction == View.FOCUS_LEFT && position == 0 -> true
            // lastItemIndex is null when there is no adapter, so right never counts as an edge
            // then; with 10 items it is 9.
            direction == View.FOCUS_RIGHT && position == lastItemIndex -> true
            else -> false
        }
    }

    private fun focusNextInList(focused: View, direction: Int): View? {
        val position = getPosition(focused)
        val lastItemIndex = recyclerView?.adapter?.itemCount?.minus(1)
        return if (isAtEdge(direction, position, lastItemIndex)) focused
        else super.onInterceptFocusSearch(focused, direction)
    }

    override fun onInterceptFocusSearch(
        focused: View,
        direction: Int
    ): View? {
        // The first branch covers views not inside a DetailFavoriteListWidget, either directly or
        // as an ImageView two levels down.
        return when {
            (focused.parent !is DetailFavoriteListWidget) &&
                (focused !is ImageView || focused.parent.parent !is DetailFavoriteListWidget) -> {
                when {
                    isFocusableCard(focused) -> focusNextInList(focused, direction)
                    else -> {
                        super.onInterceptFocusSearch(focused, direction)
                    }
                }
            }

            else -> {
                scrollToStickyHeader(focused, direction)
                super.onInterceptFocusSearch(focused, direction)
            }
        }
    }

    private fun scrollToStickyHeader(focused: View, direction: Int) {
        // The card container is the focused view's parent, or its grandparent for an image.
        val parent = if (focused is ImageView) {
            focused.parent.parent
        } else {
            focused.parent
        } as? View

        val stickyHeader = focused.rootView.findViewById<LinearLayout>(R.id.stickyLayout)
        val cardHeight = parent?.height ?: 0
        val currentCardCoord = Rect()
        parent?.getGlobalVisibleRect(currentCardCoord)
        val pageRecycler = focused.rootView.findViewById<RecyclerView>(R.id.pageRecycler)

        when {
            stickyHeader.childCount > 0 && stickyHeader.visibility == View.VISIBLE && direction == View.FOCUS_UP -> {
                val stickyCardCoords = Rect()
                stickyHeader.getGlobalVisibleRect(stickyCardCoords)
                // For example, a header top of 0 and height of 100 put its bottom at 100. A card
                // top of 180 with height 200 differs by 80 ≤ 200, so the page scrolls up 200 to
                // keep the card out from under the header.
                if (abs(currentCardCoord.top - (stickyCardCoords.top + stickyHeader.height)) <= cardHeight) {
                    pageRecycler?.smoothScrollBy(0, -cardHeight)
                }
            }
            stickyHeader.visibility != View.VISIBLE &&
                direction == View.FOCUS_DOWN &&
                focused is ImageView -> {
                // For example, a screen of 1080 and a card bottom of 950 leave 130, less than a
                // 200 card, so the page jumps down 200 without animation.
                if (screenHeight - currentCardCoord.bottom < cardHeight) {
                    pageRecycler?.scrollBy(0, cardHeight)
                }
            }
        }
    }
    private fun isFocusableCard(focused: View): Boolean {
        return when (focused) {
            is StandardCardView -> true
            is PosterPrimaryListWidget -> true
            is NetworkCircleWidget -> true
            else -> false
        }
    }
}
