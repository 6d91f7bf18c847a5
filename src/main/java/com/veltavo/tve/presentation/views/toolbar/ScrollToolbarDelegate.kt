package com.veltavo.tve.presentation.views.toolbar

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.utils.SingleLiveEvent

/**
 * Toolbar of show, playlist and network pages: reports the list's scroll state (idle, dragging,
 * settling) so the page can place the toolbar once scrolling settles. Over a hero the toolbar is
 * see-through; over other content it is opaque.
 */
class ScrollToolbarDelegate(private val toolbar: Toolbar) : ToolbarController {

    private val scrollState = SingleLiveEvent<Int>()

    private var recyclerView: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            scrollState.postValue(newState)
        }
    }

    fun scrollState(): LiveData<Int> = scrollState

    /** [overHero]: the list's first row is a hero the toolbar is drawn over. */
    fun setVisibilityForScroll(content: RecyclerView, overHero: Boolean) {
        toolbar.background?.mutate()?.alpha = if (overHero) 0 else 255
    }

    override fun detach() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
    }

    /** Called with the toolbar's height on each layout: the toolbar stays pinned at the top. */
    override fun setOffset(offsetY: Int) {
        toolbar.translationY = 0f
    }

    override fun attach(content: RecyclerView) {
        detach()
        recyclerView = content
        content.addOnScrollListener(scrollListener)
    }
}
