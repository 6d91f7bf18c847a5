/*
 * Shows a list of content collections as TabLayout tabs, titled by each item's link title, and
 * keeps the selected tab position in a shared AnalyticsViewModel. bindModel stores the model,
 * clears the unselected flag and resets the position. It then rebuilds the tabs and adds the
 * listener. The listener acts on a selection only when an unselect came before it. It then tracks
 * the tab, calls the optional item listener and stores the position. On attach, the tabs are
 * reselected from the stored position while listeners are removed, so that selection is not
 * reported.
 */
package com.veltavo.tve.ui.components.views.tabbed.page

import com.veltavo.tve.presentation.utils.viewModel
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.utils.LunaStringUtils
import com.veltavo.tve.apptentive.ApptentiveTracker
import com.veltavo.tve.databinding.ShowFilterBinding
import com.veltavo.tve.extensions.dpToPx
import com.veltavo.tve.ui.components.viewmodels.AnalyticsViewModel
import com.veltavo.tve.ui.components.views.BaseComponentView
import com.veltavo.tve.ui.components.views.ItemClickListener
import com.google.android.material.tabs.TabLayout
import org.koin.androidx.viewmodel.ext.android.viewModel

class ShowFilterComponent @JvmOverloads constructor(
    val arguments: LunaComponent.RenderArguments,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val onItemClicked: ItemClickListener<ContentItem>? = null,
    val holdingPage: Page?,
) :
    BaseComponentView<ShowFilterComponent.ShowFilterComponentModel>(context, attrs, defStyleAttr) {

    /**
     * The cast throws if the render arguments' owner is not a LifecycleOwner.
     */
    private val viewModel: AnalyticsViewModel by (arguments.owner as LifecycleOwner).viewModel()

    data class ShowFilterComponentModel(val collections: List<ContentItem>, val selectedTabIndex: Int)

    private lateinit var binding: ShowFilterBinding
    /**
     * tabListener reads this, so no tab event may reach the listener before bindModel has run.
     */
    private lateinit var model: ShowFilterComponentModel
    /**
     * Set by onTabUnselected and cleared by bindModel, so a selection made during binding is not
     * acted on unless an unselect has come first.
     */
    var unselected = false

    private val tabListener =
        object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab is treated as position 0.
                val position = tab?.position ?: 0
                // A tab position past the end of collections is ignored instead of indexing out of
                // bounds.
                val inRange = position < model.collections.size
                // Only a selection that follows an unselected tab is handled.
                if (unselected && inRange) {
                    openTabLink(position)
                    onItemClicked?.onItemClick(model.collections[position], position)
                    viewModel.position = position
                    // The flag is cleared so that a further selection is handled only after
                    // another onTabUnselected call.
                    unselected = false
                    viewModel.trackItemSelection(holdingPage, model.collections[position])
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                unselected = true
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        }

    override fun getBindingView(): View {
        binding = ShowFilterBinding.inflate(LayoutInflater.from(context), this, false)
        adjustIndicatorHeight()
        return binding.root
    }

    fun adjustIndicatorHeight() {
        val minHeight = 30.dpToPx(context)
        val padding = 10.dpToPx(context)
        val textSize =
            TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, context.resources.displayMetrics)
                .toInt()
        // The text height plus padding is used unless it is below minHeight; for example, 40px
        // text and 20px padding give 60px when minHeight is smaller.
        val indicatorHeight = (textSize + padding).coerceAtLeast(minHeight)

        binding.tabLayout.apply {
            val layoutParams = layoutParams
            layoutParams.height = indicatorHeight
            // The params are assigned back so that the changed height is applied.
            setLayoutParams(layoutParams)
        }
    }

    override fun bindModel(model: ShowFilterComponentModel) {
        this.model = model
        unselected = false
        // populateTabs and addTabListener read viewModel.position after this call.
        viewModel.resetPosition(model.selectedTabIndex)

        with(binding.tabLayout) {
            populateTabs(this, model)
            addTabListener(this)
        }
    }

    fun addTabListener(layout: TabLayout) {
        layout.addOnTabSelectedListener(tabListener)
        // The tab is selected after the listener is added, but the cleared unselected flag keeps
        // this from being tracked.
        layout.selectTab(layout.getTabAt(viewModel.position))
    }

    fun resyncTabs() {
        with(binding.tabLayout) {
            // Removing every listener first means the programmatic select below reaches no
            // listener, so reattaching neither tracks nor notifies.
            clearOnTabSelectedListeners()
            getTabAt(viewModel.position)?.select()
            addOnTabSelectedListener(tabListener)
        }
    }

    fun populateTabs(
        layout: TabLayout,
        model: ShowFilterComponentModel,
    ) {
        // Old tabs are removed so that a rebind does not append duplicates.
        layout.removeAllTabs()
        model.collections.forEachIndexed { i, item ->
            layout.apply {
                // The third argument marks the tab at the stored position as selected.
                addTab(
                    newTab().setText(item.link?.title),
                    i,
                    i == viewModel.position,
                )
            }
        }
    }

    fun openTabLink(position: Int) {
        val url = model.collections[position].link?.title
        // Tracking is skipped when the item has no link or its title is blank.
        if (LunaStringUtils.isNotNullOrBlank(url)) {
            ApptentiveTracker().trackSelected(url ?: "")
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The tab selection is restored from the view model each time the view is attached.
        resyncTabs()
    }

    companion object
}
