/*
 * Hosts tabbed content whose tab labels come from a RecyclerView driven by the
 * HighlightLabelsAdapter handed to the parent class. The parent class handles the content model.
 * This class inflates its own layout, attaches the adapter to the labels list once during
 * construction, and pushes each model's labels into the adapter on every bind.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.highlight

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.veltavo.tve.databinding.HighlightRecyclerBinding
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView.TabbedContentComponentModel

class HighlightRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    clickListener: ItemClickListener<LabelsModel>? = null,
    factory: ContentComponent<ContentModel>? = null,
    paginationController: PaginationController? = null
) :
    TabbedContentView(context, attrs, defStyleAttr, clickListener, factory, HighlightLabelsAdapter(), pagination = paginationController) {

    private lateinit var binding: HighlightRecyclerBinding
    override fun getBindingView(): View =
        HighlightRecyclerBinding.inflate(LayoutInflater.from(context), this, false)
            .also { binding = it }
            .root

    override fun bindModel(model: TabbedContentComponentModel) {
        super.bindModel(model)
        with(binding) {
            labelsAdapter?.setItems(model.labels)
        }
    }

    /**
     * This block reads binding, so it relies on getBindingView having already run during parent
     * construction. Because binding has no initializer, the value set then is not reset here.
     */
    init {
        with(binding.labelsRecycler) {
            adapter = labelsAdapter
            setHasFixedSize(true)
        }
    }
}
