/*
 * Shows a tabbed content detail view with its label tabs hidden, its items in a single rail and a
 * load-more button below them. bindModel lets the parent bind first, then hides the labels again,
 * gives the model's items to the items adapter and sets up the button. The button shows only while
 * there are items and the renderer is not loaded; a click calls requestPage and then emits a
 * load-more click event carrying the button's text.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.content.Context
import android.util.AttributeSet
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import com.veltavo.tve.eventmanager.screeneventtriggers.WidgetItemClickType
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.contentgrid.ContentGridRailFocusManager
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView.TabbedContentComponentModel

class LoadMoreTabbedContentDetailWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    lifecycleOwner: LifecycleOwner? = null,
    itemClickListener: ItemClickListener<LabelsModel>? = null,
    contentComponent: ContentComponent<ContentModel>? = null,
    paginationController: PaginationController? = null
) : TabbedContentDetailWidget2(
    context = context,
    attrs = attrs,
    defStyleAttr = defStyleAttr,
    lifecycleOwner = lifecycleOwner,
    itemClickListener = itemClickListener,
    contentComponent = contentComponent,
    paginationController = paginationController
) {

    /**
     * Runs after the parent's init, so both adapters are already attached; this block only hides
     * the labels and gives the items list its own layout manager.
     */
    init {
        binding.labelsRecyclerView.isVisible = false

        binding.itemsRecyclerView.layoutManager =
            ContentGridRailFocusManager(context, 1, false)
    }

    override fun bindModel(model: TabbedContentComponentModel) {
        super.bindModel(model)
        // The parent bind shows the labels list whenever the model has two or more labels, so it
        // is hidden again after that call.
        binding.labelsRecyclerView.isVisible = false
        itemsAdapter?.itemsList = model.items
        setUpLoadMoreButton(model)
    }

    private fun setUpLoadMoreButton(model: TabbedContentComponentModel) {
        binding.loadMoreLayout.loadMoreButton.run {
            isVisible = shouldShowLoadMore(model)
            setOnClickListener {
                requestPage()
                emitWidgetItemClick(
                    widgetItemClickType = WidgetItemClickType.WidgetItemLoadMoreButtonClick(
                        targetText = text.toString()
                    )
                )
            }
        }
    }

    /**
     * Three items with an unloaded renderer show the button; an empty item list hides it whatever
     * the renderer's state.
     */
    fun shouldShowLoadMore(model: TabbedContentComponentModel) =
        model.items.isNotEmpty() && !model.componentRenderer.isLoaded()
}
