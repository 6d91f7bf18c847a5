/*
 * On each bind, the load-more view gets the component's pagination and the renderer itself,
 * wrapped in one data object.
 */
package com.veltavo.tve.ui.components.binders

import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.ComponentViewHolder
import com.veltavo.tve.ui.components.views.loadmore.LoadMoreView

class LoadMoreBinder(
    val loadMoreWidget: LoadMoreView
) : ComponentViewHolder(loadMoreWidget) {

    override fun bind(componentRenderer: ComponentRenderer) {
        loadMoreWidget.bindData(
            LoadMoreView.LoadMoreData(
                componentRenderer.component.pagination,
                componentRenderer
            )
        )
    }
}
