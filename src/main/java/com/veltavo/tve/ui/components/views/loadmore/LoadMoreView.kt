/*
 * A load-more button component. bindModel shows or hides the button from the model's shouldShow
 * flag. It wires the click to ask the pagination controller, as a manual request, for more content
 * from the model's renderer. getBindingView inflates the layout and hands back only the button as
 * the component's view. Because binding is lateinit, getBindingView must run before bindModel, or
 * the access throws.
 */
package com.veltavo.tve.ui.components.views.loadmore

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener
import com.veltavo.tve.databinding.LoadMoreBinding
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.views.BaseComponentView

/** The model type the class header names before its own scope is open. */
typealias LoadMoreData = LoadMoreView.LoadMoreData

class LoadMoreView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val pagination: PaginationController? = null,
) : BaseComponentView<LoadMoreData>(context, attrs, defStyleAttr) {

    private lateinit var binding: LoadMoreBinding

    override fun bindModel(item: LoadMoreData) {
        with(binding) {
            btLoadMore.isVisible = item.shouldShow
            // The listener is replaced on each bind, so it always carries the latest model's
            // renderer.
            btLoadMore.setOnClickListener { onLoadMoreClicked(item, this@LoadMoreView, it) }
        }
    }

    override fun getBindingView(): View {
        binding = LoadMoreBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.btLoadMore
    }

    /**
     * With no pagination controller, the click does nothing.
     */
    private fun onLoadMoreClicked(item: LoadMoreData, view: View, it: View) {
        pagination?.requestPaginationIfNeeded(
            item.componentRenderer,
            PaginationRequestListener.PaginationRequestType.ManualRequest
        )
    }

    data class LoadMoreData(val shouldShow: Boolean, val componentRenderer: ComponentRenderer)
}
