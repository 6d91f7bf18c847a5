/*
 * Base detail view for tabbed content: it plugs a season selector adapter for the labels and a
 * TabbedContentDetailAdapter for the items into TabbedContentView, and inflates its layout through
 * getBindingView. bindModel shows the labels only when there are at least two, and only then
 * refreshes their items and element type. When a state holder is given, the labels list's scroll
 * state is saved each time scrolling stops and restored whenever the holder's LiveData emits, with
 * the observer attached at most once, on the first attach that finds a lifecycle owner.
 * selectCurrentLabel highlights the label whose name matches the renderer's selected option value.
 */
package com.veltavo.tve.ui.components.views.tabbed.content.detail

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.LiveData
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.templateengine.ComponentRenderer
import com.veltavo.tve.databinding.TabbedContentDetailBinding
import com.veltavo.tve.pagination.PaginationController
import com.veltavo.tve.ui.components.factories.tabbed.content.ContentComponent
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.models.LabelsModel
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.tabbed.content.ParcelableStateHolder
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView
import com.veltavo.tve.ui.components.views.tabbed.content.TabbedContentView.TabbedContentComponentModel

open class TabbedContentDetailWidget2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    lifecycleOwner: LifecycleOwner? = null,
    itemClickListener: ItemClickListener<LabelsModel>? = null,
    contentComponent: ContentComponent<ContentModel>? = null,
    listPosition: LiveData<Int>? = null,
    paginationController: PaginationController? = null,
    val recyclerViewStateManager: ParcelableStateHolder? = null
) : TabbedContentView(
    context,
    attrs,
    defStyleAttr,
    itemClickListener,
    contentComponent,
    SeasonSelectorAdapter(),
    TabbedContentDetailAdapter(lifecycleOwner, listPosition),
    paginationController
) {

    /**
     * Keeps repeated attach calls from adding a second observer to the same LiveData.
     */
    private var isObserverAttached = false

    /**
     * setupRecyclerViews reads binding, so the parent constructor must call getBindingView before
     * this block runs or the lateinit access throws; binding has no initializer, so the value set
     * then is kept.
     */
    init {
        setupRecyclerViews()
    }

    lateinit var binding: TabbedContentDetailBinding

    override fun getBindingView(): View = TabbedContentDetailBinding.inflate(LayoutInflater.from(context), this, false)
        .also { binding = it }
        .root

    override fun bindModel(model: TabbedContentComponentModel) {
        super.bindModel(model)

        // One label or none hides the strip and leaves the labels adapter unchanged; three labels
        // show it and load all three.
        if (hasSingleLabel(model)) {
            binding.labelsRecyclerView.isVisible = false
        } else {
            binding.labelsRecyclerView.isVisible = true
            setData(model)
        }
    }

    private fun setData(model: TabbedContentComponentModel) {
        labelsAdapter?.setItems(model.labels)
        labelsAdapter?.setElementType(model.elementType)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeLayoutState()
    }

    // Restores the saved scroll state of the labels list; the observer is attached only once.
    private fun observeLayoutState() {
        if (recyclerViewStateManager == null) return
        if (isObserverAttached) return

        // If no lifecycle owner is found yet, the flag stays false and the next attach tries
        // again.
        this.findViewTreeLifecycleOwner()?.let {
            recyclerViewStateManager.getLiveData().observe(it, Observer<Parcelable?> { parcelable ->
                if (parcelable != null) {
                    binding.labelsRecyclerView.layoutManager?.onRestoreInstanceState(parcelable)
                }
            })
            isObserverAttached = true
        }
    }

    // Saves the scroll state of the labels list once scrolling stops.
    private fun createScrollListener(layoutManager: RecyclerView.LayoutManager?) = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = Unit

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Saving only on idle skips the many intermediate states of a drag or fling; the
            // layout manager saved is the one captured when the listener was created.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerViewStateManager?.setState(layoutManager?.onSaveInstanceState())
            }
        }
    }

    private fun hasSingleLabel(model: TabbedContentComponentModel) =
        model.labels.count() < 2

    /** A reattached detail view goes back to the renderer's selected label. */
    fun resetSelection() = selectCurrentLabel()

    fun selectCurrentLabel() {
        // indexOfFirst yields -1 when no label matches, including when no option is selected; the
        // 0 fallback applies only when the adapter or its item list is null.
        val selectedIndex =
            labelsAdapter?.getItems()?.indexOfFirst { it.labelName == componentRenderer?.selectedLabelName() } ?: 0
        labelsAdapter?.highlightItem(selectedIndex)
    }

    private fun setupRecyclerViews() {
        with(binding.labelsRecyclerView) {
            adapter = labelsAdapter
            setHasFixedSize(true)
            createScrollListener(layoutManager).let { addOnScrollListener(it) }
        }

        binding.itemsRecyclerView.adapter = itemsAdapter
    }
}

/**
 * The value of the option the renderer has selected in its filters (the labels show option values,
 * as BaseTabbedContent builds them); null when nothing is selected.
 */
private fun ComponentRenderer.selectedLabelName(): String? =
    filters.indices.firstNotNullOfOrNull { i ->
        optionsFor(i).firstOrNull { it.id == selectedIds.getOrNull(i) }?.value
    }
