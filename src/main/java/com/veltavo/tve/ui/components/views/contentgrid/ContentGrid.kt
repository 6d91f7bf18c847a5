/*
 * Shows a titled list of content models in a RecyclerView and switches between a loading shimmer,
 * the item list and a no-items container. The layout manager and the optional item decoration are
 * set once at construction from the CardViewConfig. After that, bindItems either passes a
 * non-empty list to updateItems, or falls back to the no-items state or a 0x0 size. updateItems
 * diffs the new list against the held items and dispatches the changes to the adapter. When a
 * ScrollStateHolder is given, the scroll state saved on detach is restored after each update.
 */
package com.veltavo.tve.ui.components.views.contentgrid

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.interfaces.IdCallback
import com.veltavo.tve.databinding.ComponentRailBinding
import com.veltavo.tve.extensions.getDrawableFromResource
import com.veltavo.tve.extensions.setHeading
import com.veltavo.tve.presentation.utils.isTablet
import com.veltavo.tve.ui.components.factories.contentgrid.CardViewConfig
import com.veltavo.tve.ui.components.factories.contentgrid.ContentGridType
import com.veltavo.tve.ui.components.models.ContentModel
import com.veltavo.tve.ui.components.views.ListWidgetView

@Suppress("TooManyFunctions", "LongParameterList")
open class ContentGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val config: CardViewConfig = CardViewConfig(),
    itemDecoration: RecyclerView.ItemDecoration? = null,
    private val stateListener: ScrollStateHolder? = null,
) : ListWidgetView<ContentModel>(context, attrs, defStyleAttr) {

    /**
     * Sizes the shimmer to the height the template's cards will take, so the placeholder reserves
     * the same space; the params are reassigned rather than only mutated so the view relayouts.
     */
    private fun setSpinnerAreaHeight(template: ContentGridType) {
        shimmerView?.layoutParams = shimmerView?.layoutParams?.also {
            it.height = getComponentHeight(template)
        }
    }

    private fun scrollToStart(grid: ContentGrid) {
        grid.itemsRecyclerView?.scrollToPosition(0)
    }

    lateinit var componentTemplate: ContentGridType
    private var pageAlias: String? = null
    private var items = mutableListOf<ContentModel>()
    /**
     * Points at the same list object as items, so callers see every later update through a
     * read-only view.
     */
    val itemsList: List<ContentModel> = items
    private val adapter = ContentGridAdapter()
    private val itemsRecyclerView = findViewById<RecyclerView>(R.id.itemsRecyclerView)
    private val titleView = findViewById<AppCompatTextView>(R.id.sectionTitle)
    private val noItemsContainer = findViewById<FrameLayout>(R.id.noItemsContainer)
    private val loadMoreButton = findViewById<AppCompatButton>(R.id.btLoadMore)
    private val shimmerView = findViewById<RailLoadingShimmer>(R.id.shimmer)

    init {
        itemsRecyclerView?.layoutManager = createLayoutManager(context, config)
        itemsRecyclerView?.adapter = adapter
        itemDecoration?.let { decoration ->
            itemsRecyclerView?.addItemDecoration(decoration)
        }
    }

    /**
     * The shimmer is set to GONE first because showNoItemsState does nothing while the shimmer is
     * visible.
     */
    fun hideShimmer() {
        shimmerView?.visibility = View.GONE
        showNoItemsState()
    }

    fun applyWrapContentLayoutParams() {
        layoutParams =
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun bindItems(model: List<ContentModel>) {
        if (model.isNotEmpty()) {
            updateItems(model)
            // Load more is offered only for DETAIL grids whose config enables it; every other case
            // hides the button.
            loadMoreButton?.isVisible = config.loadMore && config.template == ContentGridType.DETAIL
        } else {
            // With a no-items layout, the shimmer is hidden before the empty state is shown, since
            // showNoItemsState returns early while the shimmer is visible; without one, the grid
            // collapses to 0x0.
            if (config.noItemsLayout != null) {
                shimmerView?.isVisible = false
                showNoItemsState()
            } else {
                layoutParams = ViewGroup.LayoutParams(0, 0)
            }
        }
    }

    /**
     * model is not used here; only the listeners reach the adapter, and the card listener is left
     * unchanged when itemListener is null.
     */
    open fun bindListeners(
        listener: IdCallback,
        model: List<ContentModel>,
        itemListener: ContentGridItemListener?,
    ) {
        adapter.setItemClickListener(listener)
        itemListener?.let {
            adapter.setCardItemClickListener(it)
        }
    }

    fun setLoadMoreButton(visible: Boolean, onClickLoadMore: () -> Unit) {
        loadMoreButton?.let {
            it.isVisible = visible
            // Each call replaces the previous click listener.
            it.setOnClickListener { onClickLoadMore() }
        }
    }

    /**
     * Reads the lateinit componentTemplate, so it throws if that property has not been assigned
     * before a non-empty list is bound.
     */
    open fun updateItems(model: List<ContentModel>) {
        applyWrapContentLayoutParams()
        adapter.setItems(items)
        adapter.setTemplate(componentTemplate)
        itemsRecyclerView?.isVisible = true
        noItemsContainer?.isVisible = false
        shimmerView?.isVisible = false

        // On the home page, rails led by continue-watching or removable items go back to the start
        // when their first item changes while they are not scrolled.
        val isHome = pageAlias.equals("home", ignoreCase = true)
        // This is evaluated before items is replaced, so it compares the old first id with the new
        // one. Example: on page "Home" with items [A, B], offset 0 and a new list [C, A] whose
        // first item has alias "continue-watching", C differs from A and the rail scrolls back. An
        // empty model fails the alias and removal checks, so model.first() is never reached.
        val shouldScrollToStart = isHome &&
            (
                model.firstOrNull()?.alias.equals("continue-watching", ignoreCase = true) ||
                    model.firstOrNull()?.isAllowRemoval == true
                ) && items.isNotEmpty() &&
            itemsRecyclerView?.computeHorizontalScrollOffset() == 0 &&
            items.first().id != model.first().id

        // The callback keeps a reference to items, so the diff must run before items is cleared;
        // clearing first would make every new row look like an insert.
        val diffCallback = ContentGridDiffCallback(items, model)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        items.clear()
        items.addAll(model)
        diffResult.dispatchUpdatesTo(adapter)

        if (shouldScrollToStart) {
            // Posted so the scroll runs after the dispatched updates are handled, not inside this
            // call.
            itemsRecyclerView?.post { scrollToStart(this) }
        }

        // Restore scroll state if there is a listener.
        stateListener?.restoreScrollState(model.size, itemsRecyclerView?.layoutManager)
    }

    fun setPageAlias(alias: String?) {
        pageAlias = alias
    }

    fun setHorizontalScrollListener(pageHorizontalScrollListener: EndOfListScrollListener) {
        itemsRecyclerView?.addOnScrollListener(pageHorizontalScrollListener)
    }

    fun applyTemplate(template: ContentGridType) {
        setSpinnerAreaHeight(template = template)
        adapter.setItems(emptyList())
    }

    fun setTitle(title: String) {
        titleView?.let { textView ->
            textView.text = title
            // The text is set even when hidden; the title shows only when the config allows it and
            // the text is non-empty.
            textView.isVisible = !config.hideTitle && title.isNotEmpty()
            textView.contentDescription = title
            // Left and right focus point back at the title itself, so horizontal key navigation
            // cannot leave it sideways.
            textView.nextFocusLeftId = textView.id
            textView.nextFocusRightId = textView.id
            textView.isFocusable = true
            textView.isFocusableInTouchMode = false
            textView.background = getDrawableFromResource(R.drawable.accessibility_focus_indicator)
            textView.setHeading()
        }
    }

    fun showNoItemsState() {
        // Leaves the loading state in place while the shimmer is visible.
        if (shimmerView?.isVisible == true) return
        applyWrapContentLayoutParams()
        itemsRecyclerView?.isVisible = false
        noItemsContainer?.let { container ->
            container.isVisible = true
            // Old children are removed before inflating, so repeated calls do not stack copies;
            // with no layout id the container keeps whatever it already holds.
            config.noItemsLayout?.let { layoutId ->
                container.removeAllViews()
                LayoutInflater.from(container.context).inflate(layoutId, container, true)
            }
        }
    }

    override fun getBindingView(): View {
        return ComponentRailBinding.inflate(LayoutInflater.from(context), this, false).root
    }

    override fun onDetachedFromWindow() {
        // Saves the adapter count and the layout manager state before detaching; updateItems hands
        // them back through restoreScrollState.
        if (stateListener != null) {
            val count = adapter.itemCount

            val state = itemsRecyclerView?.layoutManager?.onSaveInstanceState()
            stateListener.saveState(count, state)
        }
        super.onDetachedFromWindow()
    }

    /**
     * Grid configs get a grid manager with numColumns columns; all others get a rail manager in
     * the configured orientation.
     */
    fun createLayoutManager(context: Context, config: CardViewConfig): LinearLayoutManager {
        return if (config.isGrid) {
            ContentGridMyListGridLayoutManager(context, config.numColumns)
        } else {
            ContentGridRailFocusManager(context, getOrientation(config.isHorizontal), false)
        }
    }

    fun getComponentHeight(template: ContentGridType): Int {
        return when (template) {
            ContentGridType.STANDARD, ContentGridType.STANDARD_PRIMARY ->
                context.resources.getDimensionPixelSize(R.dimen.component_standard_height)
            ContentGridType.POSTER_PRIMARY, ContentGridType.POSTER_SECONDARY ->
                context.resources.getDimensionPixelSize(R.dimen.component_poster_height)
            ContentGridType.CIRCLE ->
                context.resources.getDimensionPixelSize(R.dimen.component_circle_height)
            // DETAIL uses the tablet dimension on tablets, and any template not listed falls back
            // to the standard height.
            ContentGridType.DETAIL -> {
                if (!context.isTablet()) {
                    context.resources.getDimensionPixelSize(R.dimen.component_detail_height)
                } else {
                    context.resources.getDimensionPixelSize(R.dimen.component_detail_height_tablet)
                }
            }
            else -> context.resources.getDimensionPixelSize(R.dimen.component_standard_height)
        }
    }

    fun getOrientation(isHorizontal: Boolean) =
        if (isHorizontal) {
            LinearLayoutManager.HORIZONTAL
        } else {
            LinearLayoutManager.VERTICAL
        }
}
