/*
 * Shows a list of links in a RecyclerView through a LinksAdapter and keeps the selected index in a
 * NetworkViewModel, so the selection survives rebinds. getBindingView must run before bindModel or
 * updateLinks, because both read the binding it assigns. bindModel installs the click listener and
 * then calls updateLinks. A click stores the index, resets the AnalyticsViewModel position to 0,
 * tracks the link and then notifies the optional caller listener. The list is hidden when it holds
 * one link or none.
 */
package com.veltavo.tve.ui.components.views.tabbed.links

import com.veltavo.tve.presentation.utils.viewModel
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veltavo.idsgo.R
import com.veltavo.luna.data.models.CollectionItemInfo
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.tve.databinding.LinksBinding
import com.veltavo.tve.presentation.viewmodel.NetworkViewModel
import com.veltavo.tve.ui.components.viewmodels.AnalyticsViewModel
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.veltavo.tve.ui.components.views.ListWidgetView
import org.koin.androidx.viewmodel.ext.android.viewModel

class LinksComponent2 @JvmOverloads constructor(
    arguments: LunaComponent.RenderArguments,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val onItemSelected: ItemClickListener<Int>? = null
) : ListWidgetView<LinksComponent2.LinksComponentModel>(context, attrs, defStyleAttr) {

    data class LinksComponentModel(val links: List<CollectionItemInfo>)

    /**
     * Both view models come from the render arguments' owner, and the cast throws if that owner is
     * not a LifecycleOwner.
     */
    private val linkViewModel: NetworkViewModel by (arguments.owner as LifecycleOwner).viewModel()
    private val tabbedViewModel: AnalyticsViewModel by (arguments.owner as LifecycleOwner).viewModel()

    private lateinit var binding: LinksBinding
    private val adapter = LinksAdapter()
    /**
     * Read once from an integer resource when the view is constructed.
     */
    private val scrollThreshold = context.resources.getInteger(R.integer.link_view_scroll_threshold_views)

    private val pageChangeListener = object : ItemClickListener<Int> {
        override fun onItemClick(item: Int, position: Int) {
            linkViewModel.selectedIndex = position
            // Choosing a link sets the shared tab position back to the first tab.
            tabbedViewModel.position = 0
            // getOrNull makes an out-of-range position track an empty string instead of throwing.
            linkViewModel.trackNetworkSelection(adapter.getItems().getOrNull(position)?.trackingInfo ?: "")
            onItemSelected?.onItemClick(item, position)
        }
    }

    override fun getBindingView(): View {
        binding = LinksBinding.inflate(LayoutInflater.from(context), this, false)
        return binding.root
    }

    override fun bindModel(model: List<LinksComponentModel>) {
        // Set on every bind, before updateLinks may attach the adapter.
        adapter.setClickListener(pageChangeListener)
        updateLinks(model)
    }

    fun updateLinks(models: List<LinksComponentModel>) {
        with(binding.recyclerView) {
            // The adapter is attached only once, with the links of the first model. Later calls
            // replace its items with the links of the first model and refresh the selection.
            // An empty list on the first bind throws from first().
            if (adapter == null) {
                this@LinksComponent2.adapter.setItems(models.first().links)
                adapter = this@LinksComponent2.adapter
            } else {
                models.firstOrNull()?.let { this@LinksComponent2.adapter.setItems(it.links) }
                this@LinksComponent2.adapter.notifyDataSetChanged()
            }
            // This is the index the click listener wrote, so a rebind restores the last choice.
            val selectedIndex = linkViewModel.selectedIndex
            this@LinksComponent2.adapter.setSelectedPosition(selectedIndex)
            // Only an index past the configured threshold is scrolled to; nearer indices are left as
            // they are.
            if (selectedIndex > scrollThreshold) {
                // For example, with a threshold of 5, index 7 scrolls and index 3 does not.
                scrollToPosition(selectedIndex)
            }
            // For example, one link gives GONE and two links give VISIBLE.
            visibility = if (this@LinksComponent2.adapter.getItems().size <= 1) View.GONE else View.VISIBLE
        }
    }
}
