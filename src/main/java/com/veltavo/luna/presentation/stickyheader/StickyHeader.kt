/*
 * Renders a component's header view into a container over a RecyclerView and shows or hides it as
 * the page scrolls. showHeader either rebinds the current header or clears and rebuilds it, then
 * adds or swaps an optional secondary header as the container's second child. When the layout is
 * not fixed and the device is not in TV mode, it observes scroll LiveData. Each scroll event
 * rebinds the header at headerIndex and compares the sticky item's position with topMargin to show
 * or hide it. clearHeader runs before a new renderer is attached, so the old observer and views
 * are dropped first.
 */
package com.veltavo.luna.presentation.stickyheader

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.isTvMode
import com.veltavo.luna.IdResources
import com.veltavo.luna.presentation.models.ScrolledData
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.luna.templateengine.LunaComponent.RenderArguments
import com.veltavo.luna.utils.addViewWithParams

/**
 * Handles showing a sticky header over the RecyclerView.
 */
class StickyHeader(
    private val pageRecycler: RecyclerView,
    private val arguments: RenderArguments
) {


    /**
     * Position passed to bindHeader on attach and on each scroll event; callers may change it
     * between events.
     */
    var headerIndex: Int = 0
    private var currentHolder: ComponentViewHolder? = null
    /**
     * Its id decides whether showHeader only rebinds or rebuilds; clearHeader nulls it so the next
     * call always rebuilds.
     */
    private var primaryRenderer: ComponentRenderer? = null
    private var secondaryRenderer: ComponentRenderer? = null
    private var topMargin = 0
    /**
     * Adapter position of the sticky item, -1 until showHeader first rebuilds.
     */
    private var stickyIndex: Int = -1
    /**
     * Mutable so a caller can redirect headers to another container; attach, clear and visibility
     * act on whatever it holds at call time.
     */
    var primaryContainer: ViewGroup = arguments.rootView.findViewById(IdResources.stickyHeaderContainer)
    val secondaryContainer: ViewGroup = arguments.rootView.findViewById(IdResources.fixedStickyHeaderContainer)
    private var secondaryHolder: ComponentViewHolder? = null
    /**
     * One instance is kept so removeObserver unregisters the same object that observePageScroll
     * registered.
     */
    private val scrollObserver = Observer<ScrolledData> { onPageScroll(it) }

    private val layoutParams = ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )


    private fun attachHeader(renderer: ComponentRenderer, topMargin: Int) {
        currentHolder = renderer.createViewHolder(arguments).also { viewHolder ->
            viewHolder.bind(renderer)
            // The top margin becomes top padding while the other sides keep theirs, so topMargin
            // 48 pushes content 48 pixels down inside a full-width view.
            viewHolder.view.layoutParams = layoutParams
            viewHolder.view.setPadding(
                viewHolder.view.paddingLeft,
                topMargin,
                viewHolder.view.paddingRight,
                viewHolder.view.paddingBottom,
            )

            primaryContainer.addViewWithParams(viewHolder.view, layoutParams = layoutParams)

            // Binding happens after the view is in the container, using the current headerIndex.
            renderer.bindHeader(viewHolder.view, headerIndex)

        }

    }

    /**
     * Binds a secondary renderer to the header.
     */
    private fun updateSecondaryHeader(secondaryRenderer: ComponentRenderer?) {
        // A matching id skips all work; this includes both being null, so repeated calls without a
        // secondary renderer change nothing.
        if (secondaryRenderer?.id == this.secondaryRenderer?.id) {
            return
        }
        removeSecondaryHeader(secondaryRenderer)

        this.secondaryRenderer = secondaryRenderer
        // The primary header is child 0, so index 1 is the secondary slot; a new view is added
        // only when that slot is empty and a renderer is given.
        if (primaryContainer.getChildAt(1) == null && secondaryRenderer != null) {
            secondaryHolder = secondaryRenderer.createViewHolder(arguments).also { viewHolder ->
                viewHolder.bind(secondaryRenderer)
                primaryContainer.addView(
                    viewHolder.view,
                    layoutParams
                )
            }
        }
    }

    private fun onPageScroll(scrolledData: ScrolledData) {
        currentHolder?.let { it ->
            primaryRenderer?.bindHeader(it.view, headerIndex)
        }
        updateVisibility(scrolledData)
    }


    private fun updateVisibility(scrolledData: ScrolledData) {
        // Both at -1 means nothing in the list is visible, so the current visibility is left as it
        // is.
        if (scrolledData.firstPartiallyVisible == -1 && scrolledData.firstFullyVisible == -1) {
            // No partially visible views means the header view isn't visible either
            return
        }

        // With stickyIndex first fully visible, topMargin 100 and recycler y 0, an item at window
        // y 80 shows the header and one at y 150 hides it; a missing holder gives -1, which shows
        // it against any non-negative threshold.
        val isStickyItemVisible = if (scrolledData.firstFullyVisible == stickyIndex) {
            // show or hide based on current offset
            getStickyOffset() <= topMargin + pageRecycler.y
        } else {
            // With stickyIndex 3, a first partially visible position of 2 hides the header, while
            // 3 or more shows it.
            scrolledData.firstPartiallyVisible >= stickyIndex
        }
        if (isStickyItemVisible) {
            show()
        } else {
            hide()
        }
    }

    /** Removes the sticky header. */
    fun clearHeader() {
        removeObserver()
        // Both the primary and secondary views live in this container, so both go.
        primaryContainer.removeAllViews()
        primaryRenderer = null
        secondaryRenderer = null
        secondaryHolder = null
    }

    /**
     * Removes the secondary sticky header view when one is shown.
     */
    private fun removeSecondaryHeader(secondaryRenderer: ComponentRenderer?) {
        // getChildAt returns null when there are fewer than two children, so removal only happens
        // when a secondary view exists.
        if (primaryContainer.getChildAt(1) != null) {
            primaryContainer.removeViewAt(1)
        }
    }

    /**
     * Displays a sticky header view and keeps it sticky depending on scroll position.
     * If the given ComponentRenderer is already shown, only rebinds it.
     */
    fun showHeader(
        stickyIndex: Int,
        componentRenderer: ComponentRenderer,
        topMargin: Int,
        fixedTopLayout: Boolean,
        secondaryRenderer: ComponentRenderer?,
    ) {
        // On a matching id the new stickyIndex, topMargin and fixedTopLayout are ignored; only a
        // rebind happens.
        if (primaryRenderer?.id == componentRenderer.id) {
            currentHolder?.let { it ->
                componentRenderer.bindHeader(it.view, headerIndex)
            }
        } else {
            clearHeader()

            this.stickyIndex = stickyIndex
            primaryRenderer = componentRenderer
            this.topMargin = topMargin

            attachHeader(componentRenderer, topMargin)

            // A fixed header is not driven by scrolling, so its visibility stays as it is.
            if (!fixedTopLayout) {
                observePageScroll()
            }
        }
        // This runs on both paths; after clearHeader the stored secondary renderer is null, so any
        // given one is attached anew.
        updateSecondaryHeader(secondaryRenderer)
    }

    private fun getStickyOffset(): Int {
        pageRecycler.findViewHolderForAdapterPosition(stickyIndex)?.itemView?.let {
            val location = IntArray(2)
            it.getLocationInWindow(location)
            // Index 1 of the window location is the y coordinate.
            return location.last()
        }
        // -1 when the sticky item has no bound view holder, for example when it is scrolled far
        // off screen.
        return -1
    }

    /**
     * When false, hide does nothing and the header stays visible; show ignores this flag.
     */
    var hideEnabled = true

    fun hide() {
        if (hideEnabled) {
            // INVISIBLE keeps the container's layout space, unlike GONE.
            primaryContainer.visibility = View.INVISIBLE

        }
    }

    private fun observePageScroll() {
        // In TV mode no scroll observation happens, and removeObserver applies the same check.
        if (!arguments.context.isTvMode()) {
            arguments.liveData.observe(
                arguments.lifecycleOwner,
                scrollObserver
            )
        }
    }


    fun show() {
        primaryContainer.visibility = View.VISIBLE
    }


    private fun removeObserver() {
        if (!arguments.context.isTvMode()) {
            arguments.liveData.removeObserver(
                scrollObserver
            )
        }
    }

}
