package com.veltavo.luna.presentation.stickyheader

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.isTvMode
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.LunaComponent.RenderArguments
import com.veltavo.luna.utils.getBasePadding
import com.veltavo.luna.utils.getDefaultTopHeight
import com.veltavo.luna.utils.getTopHeight
import com.veltavo.luna.utils.runWhenLifecycleReady
import kotlin.math.max

class StickyHeaderController(
    private val pageRecycler: RecyclerView,
    private val arguments: RenderArguments,
    private val stickyHeader: StickyHeader = StickyHeader(pageRecycler ,arguments),
) {

    private val scrollingContainer = stickyHeader.primaryContainer
    private val defaultHideEnabled = stickyHeader.hideEnabled
    private var usesFixedContainer = false


    private fun updateHeader(
        allComponentRenderers: List<ComponentRenderer>,
        filteredComponentRenderers: List<ComponentRenderer>,
        stickyIndex: Int
    ) {
        // Some components (ex: player, taxonomy) may need to float above the rest of the content.
        // If so, show them at the top of the list.

        val headerRenderer = if (allComponentRenderers.isTopItemSticky) {
            // Taken from the unfiltered list, because the filtered list may have dropped this top
            // item.
            allComponentRenderers.first()
        } else {
            // Find the first component renderer that should be sticky
            filteredComponentRenderers.firstOrNull { it.isSticky }
        } ?: return

        val hasStickyItem = allComponentRenderers.isTopItemSticky
        if (hasStickyItem != usesFixedContainer) {
            stickyHeader.clearHeader()
            usesFixedContainer = hasStickyItem
        }
        // A sticky top item is never hidden and is shown in the secondary container
        if (hasStickyItem) {
            stickyHeader.hideEnabled = false
            // While it stays, headers are added to the fixed container instead of the scrolling one.
            stickyHeader.primaryContainer = stickyHeader.secondaryContainer
        } else {
            stickyHeader.hideEnabled = defaultHideEnabled
            stickyHeader.primaryContainer = scrollingContainer
        }

        // With a sticky top item, the secondary header is searched next to index 0 instead of
        // stickyIndex.
        val secondaryRenderer = findSecondaryRenderer(filteredComponentRenderers, if (hasStickyItem) 0 else stickyIndex)
        val paddingTop = if (headerRenderer.hasTopPadding) computeTopPadding(pageRecycler) else 0
        stickyHeader.showHeader(
            stickyIndex = stickyIndex,
            componentRenderer = headerRenderer,
            topMargin = paddingTop,
            fixedTopLayout = hasStickyItem,
            secondaryRenderer = secondaryRenderer,
        )
    }


    fun updateHeaderPosition(componentRenderer: ComponentRenderer, index: Int?) {
        if (index != null) {
            stickyHeader.headerIndex = index
            // Binds the container view, not the header view, with the new index.
            componentRenderer.bindHeader(stickyHeader.primaryContainer, index)
        }
    }

    /**
     * Outside TV mode, computes the global visible rectangle of the view and, if its top boundary
     * is not greater than 0, returns the maximum of the base padding and the top height
     * (or the default top height when there is none). Otherwise returns 0.
     */
    private fun computeTopPadding(recyclerView: View): Int {
        if (!recyclerView.context.isTvMode()) {
            val r = Rect()
            recyclerView.getGlobalVisibleRect(r)
            // A top of 0 or less means the list reaches the top of the window, so the header needs
            // room for the top bar. For example, base padding 16 and top height 56 give 56. A top
            // height of 0 falls back to the default height.
            if (r.top <= 0) {
                val topMargin = if (getTopHeight(recyclerView) > 0) {
                    getTopHeight(recyclerView)
                } else {
                    getDefaultTopHeight(recyclerView)
                }

                return max(getBasePadding(recyclerView), topMargin)
            }
        }
        return 0
    }



    private fun findSecondaryRenderer(
        filteredComponentRenderers: List<ComponentRenderer>,
        stickyIndex: Int,
    ): ComponentRenderer? {
        val headerRenderer = filteredComponentRenderers.getOrNull(stickyIndex)
        val secondaryRenderer = filteredComponentRenderers.getOrNull(stickyIndex + 1)
        // A secondary header is returned only when it directly follows a sticky header and is
        // itself secondary-sticky.
        if (secondaryRenderer == null || headerRenderer == null || !headerRenderer.isSticky || !secondaryRenderer.isSecondarySticky) {
            return null
        }
        return secondaryRenderer
    }

    fun onComponentsChanged(
        allComponents: List<ComponentRenderer>,
        filteredComponents: List<ComponentRenderer>,
    ) {
        // Stays -1 when no filtered item is sticky; a sticky top item still leads to an update.
        val stickyIndex = filteredComponents.indexOfFirst { it.isSticky }
        if (stickyIndex == -1 && !allComponents.isTopItemSticky) {
            stickyHeader.clearHeader()
        } else {
            // Deferred until the lifecycle is ready, since the header binds views and observes
            // LiveData.
            pageRecycler.runWhenLifecycleReady(arguments.lifecycleOwner.lifecycle, {
                updateHeader(allComponents, filteredComponents, stickyIndex)
            })
        }
    }

    fun hideHeader() {
        stickyHeader.hide()
    }

}
