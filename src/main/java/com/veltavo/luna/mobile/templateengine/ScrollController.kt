/*
 * Tracks the vertical scrolling of a RecyclerView and publishes it as two LiveData streams:
 * one-shot page-state events when the list is at its top or bottom, and a running y offset with
 * the first visible and first completely visible item positions. attachTo moves the shared
 * listener onto a view and republishes the stored offset, then each scroll adds its delta to that
 * offset. setEnabled gates all publishing, while isScrollEnabled reports the listener's not-idle
 * flag.
 */
package com.veltavo.luna.mobile.templateengine

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.presentation.models.PageState
import com.veltavo.luna.presentation.models.ScrolledData
import com.veltavo.luna.templateengine.layoutManager.LunaPageRecyclerLayoutManager
import com.veltavo.luna.templateengine.scroll.ScrollHandler
import com.veltavo.luna.utils.SingleLiveEvent

internal class ScrollController :
        ScrollHandler {

    private val stateLiveData = SingleLiveEvent<PageState>()
    private val scrollEvents = MutableLiveData<ScrolledData>()
    private var scrolling = false
    private var scrollable = true
    private var scrollPositionY = 0

    override val scrollStateLiveData: LiveData<PageState> get() = stateLiveData

    override val positionLiveData: LiveData<ScrolledData> get() = scrollEvents

    override val isScrollEnabled get() = scrolling

    override fun attachTo(recyclerView: RecyclerView?) {
        // Removing first means attaching the same view twice still leaves a single listener.
        detachFrom(recyclerView)

        // Observers get the stored offset, for example one set through scrollToPosition, before
        // any scroll happens.
        scrollEvents.value = ScrolledData(yOffset = scrollPositionY)
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun detachFrom(recyclerView: RecyclerView?) {
        recyclerView?.removeOnScrollListener(scrollListener)
    }

    override val scrollPosition: Int get() = scrollPositionY

    override fun scrollToPosition(positionY: Int) {
        // Only stores the value for the next attachTo and the next scroll delta; the view itself
        // is not moved.
        scrollPositionY = positionY
    }

    fun isScrollable(): Boolean = scrollable

    override fun setEnabled(enabled: Boolean) {
        scrollable = enabled
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // Dragging and settling both count as scrolling.
            scrolling = newState != RecyclerView.SCROLL_STATE_IDLE
            super.onScrollStateChanged(recyclerView, newState)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (isScrollable()) {
                when {
                    // The top check comes first, so a list short enough to need no scrolling emits
                    // Loading, not Idle.
                    !recyclerView.canScrollVertically(-1) -> {
                        stateLiveData.value = PageState.Loading
                    }
                    !recyclerView.canScrollVertically(1) -> {
                        stateLiveData.value = PageState.Idle
                    }
                }

                // Any other layout manager makes this cast throw.
                val gridLayoutMAnager = recyclerView.layoutManager as LunaPageRecyclerLayoutManager

                // Only the first entry of each result is used, falling back to NO_POSITION when a
                // result is empty.
                val firstCompletelyVisibleItemPosition = gridLayoutMAnager.findFirstCompletelyVisibleItemPositions(null).getOrNull(0) ?: RecyclerView.NO_POSITION
                val firstVisibleItemPosition = gridLayoutMAnager.findFirstVisibleItemPositions(null).getOrNull(0) ?: RecyclerView.NO_POSITION

                // A running sum of deltas: from 0, dy 120 then -200 gives 120 then -80, which the
                // next check resets to 0; reaching the top also resets any drift.
                scrollPositionY += dy
                if (recyclerView.computeVerticalScrollOffset() == 0 || scrollPositionY < 0) {
                    scrollPositionY = 0
                }

                scrollEvents.value = ScrolledData(scrollPositionY, firstVisibleItemPosition, firstCompletelyVisibleItemPosition)
            }
        }
    }
}
