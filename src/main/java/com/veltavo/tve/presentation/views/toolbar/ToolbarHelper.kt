/*
 * Slides a toolbar up and fades it as a RecyclerView scrolls, driven by the list's absolute scroll
 * offset, which is read on each scroll and on attach. attach moves the single scroll listener to
 * the new list and applies the current offset at once. reset and attachLive instead pin the
 * toolbar in place, opaque and unmoved, with no listener.
 */
package com.veltavo.tve.presentation.views.toolbar

import android.graphics.drawable.ColorDrawable
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

class ToolbarHelper(val toolBar: Toolbar) : ToolbarController {

    private var scrollOffset: Int = 0

    var recyclerView: RecyclerView? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Scrolls of a list that is not shown leave the toolbar unchanged.
            if (recyclerView.isShown) {
                scrollOffset = recyclerView.computeVerticalScrollOffset()
                updateForScroll(scrollOffset)
            }
        }
    }

    override fun detach() {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = null
    }

    override fun setOffset(offsetY: Int) {
        val background = toolBar.background as? ColorDrawable
        // offsetY is not used; the existing ColorDrawable background is made fully transparent.
        background?.alpha = 0
        toolBar.background = background
    }

    override fun attach(content: RecyclerView) {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = content
        recyclerView?.addOnScrollListener(scrollListener)
        scrollOffset = content.computeVerticalScrollOffset()
        updateForScroll(scrollOffset)
    }

    private fun computeAlpha(scrollOffset: Float): Float {
        // Reaches 0 once the offset is 1/1.6 of the height. For example, height 100 and offset 25
        // give (100 - 40) / 100 = 0.6.
        return (toolBar.height - scrollOffset * 1.6f) / toolBar.height
    }

    fun reset(content: RecyclerView) {
        recyclerView?.removeOnScrollListener(scrollListener)
        recyclerView = content
        applyTransform(0f, 1f)
    }

    /**
     * Live pages (and the account page) keep the toolbar fixed: it is reset to the unscrolled,
     * opaque state and follows no scrolling.
     */
    fun attachLive(content: RecyclerView?) {
        content?.let { reset(it) }
    }

    /** Stops following the list when the page content is cleared. */
    fun release() {
        detach()
    }

    private fun applyTransform(translationY: Float, alpha: Float) {
        toolBar.translationY = translationY
        toolBar.alpha = alpha
    }

    fun updateForScroll(scrollOffset: Int) {
        if (toolBar.height > scrollOffset) {
            applyTransform(-scrollOffset.toFloat(), computeAlpha(scrollOffset.toFloat()))
        } else if (scrollOffset == 0) {
            toolBar.translationY = 0f
            toolBar.alpha = 1f
        } else {
            applyTransform(-scrollOffset.toFloat(), 0f)
        }
    }

    companion object
}
