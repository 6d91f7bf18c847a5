/*
 * Forwards RecyclerView item offsets and over-drawing to per-item renderer decorations, but only
 * under a staggered grid. Both getItemOffsets and onDrawOver funnel into decorateStaggeredItems,
 * which walks the attached children, finds each child's renderer by adapter position and hands it
 * to decorateItem. decorateItem chooses the operation from its arguments: a null outRect means
 * drawing, otherwise offsets. Each renderer receives its child index through setIndex before its
 * decoration runs.
 */
package com.veltavo.luna.presentation.decorator

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.veltavo.luna.templateengine.ComponentRenderer

/**
 * A [RecyclerView.ItemDecoration] that delegates item offsets and overlay drawing to the item
 * decorations of the component renderers shown in a staggered grid.
 */
internal class ComponentRendererDecorator(private val componentRenderersList: List<ComponentRenderer>) :
    RecyclerView.ItemDecoration() {

    /**
     * The null outRect is what sends decorateItem down the drawing branch.
     */
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        decorateStaggeredItems(
            outRect = null,
            view = null,
            parent = parent,
            state = state,
            canvas = canvas
        )
    }

    // The index is set on the renderer before its item decoration is used
    private fun decorateItem(
        componentRenderer: ComponentRenderer,
        index: Int,
        outRect: Rect?,
        view: View?,
        parent: RecyclerView,
        state: RecyclerView.State,
        canvas: Canvas?
    ) {
        if (!componentRenderer.shouldDecorate()) return

        componentRenderer.setIndex(index)

        // The drawing branch needs a canvas and the offsets branch needs a view; if the needed one
        // is null, nothing happens.
        when (outRect) {
            null -> canvas?.let { componentRenderer.itemDecoration?.onDrawOver(it, parent, state) }
            else -> view?.let {
                componentRenderer.itemDecoration?.getItemOffsets(
                    outRect,
                    it,
                    parent,
                    state
                )
            }
        }
    }

    private fun decorateItemIfNotNull(
        componentRenderer: ComponentRenderer?,
        index: Int,
        outRect: Rect?,
        view: View?,
        parent: RecyclerView,
        state: RecyclerView.State,
        canvas: Canvas?
    ) {
        componentRenderer?.let { renderer ->
            decorateItem(
                renderer,
                index,
                outRect,
                view,
                parent,
                state,
                canvas
            )
        }
    }

    /**
     * Every attached child's renderer decoration writes into this same outRect for this one view.
     */
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        decorateStaggeredItems(
            outRect = outRect,
            view = view,
            parent = parent,
            state = state,
            canvas = null
        )
    }

    /**
     * Adds index to the first span's first visible position, so [3, 5] with index 2 gives entry 5.
     * A negative first position or an out-of-range sum gives null.
     */
    private fun rendererAt(
        firstStaggeredRowPositions: IntArray,
        index: Int
    ): ComponentRenderer? =
        if (firstStaggeredRowPositions.first() >= 0 && firstStaggeredRowPositions.first() + index < componentRenderersList.size) {
            componentRenderersList[firstStaggeredRowPositions.first() + index]
        } else {
            null
        }

    private fun decorateStaggeredItems(
        outRect: Rect?,
        view: View?,
        parent: RecyclerView,
        state: RecyclerView.State,
        canvas: Canvas?
    ) {
        // Under any other layout manager, neither offsets nor drawing are applied.
        when (parent.layoutManager) {
            is StaggeredGridLayoutManager -> {
                val firstStaggeredRowPositions =
                    (parent.layoutManager as StaggeredGridLayoutManager).findFirstVisibleItemPositions(null)
                for (i in 0 until parent.childCount) {
                    // getOrNull turns an unbound child's position of -1, or one past the list,
                    // into null.
                    val renderer = componentRenderersList.getOrNull(
                        parent.getChildAdapterPosition(parent.getChildAt(i))
                    )
                    // The index is the child's slot among attached views, not its adapter
                    // position, so it shifts as the list scrolls.
                    decorateItemIfNotNull(
                        renderer,
                        index = i,
                        outRect = outRect,
                        view = view,
                        parent = parent,
                        state = state,
                        canvas = canvas
                    )
                }
            }

            else -> {}
        }
    }
}
