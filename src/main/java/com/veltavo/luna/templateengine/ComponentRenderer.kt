package com.veltavo.luna.templateengine

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.PresenterState
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.Filter
import com.veltavo.luna.data.models.FilterOption
import com.veltavo.luna.data.models.Page

/**
 * Renders a slice ([setRange]) of a [LunaComponent]'s items as one row of the page list. A
 * component with more items than [step] is split into several renderers by copies.
 */
abstract class ComponentRenderer(templateRenderer: LunaComponent) {

    val component: LunaComponent = templateRenderer

    private var range: IntRange? = null
    private var groupKey: Any? = null
    private var index: Int = 0
    private var initialized = false
    var isSticky: Boolean = false
        private set
    var isSecondarySticky: Boolean = false
    var hasTopPadding: Boolean = false
    var itemDecoration: RecyclerView.ItemDecoration? = null
    /** Whether the row fetches further items when scrolled to its end. */
    var isPaginated: Boolean = false
    /** Whether the row spans every column of the page list. */
    var isFullSpan: Boolean = false
        private set
    /** Whether the row's view may be recycled for another row. */
    var isRecycled: Boolean = true
        private set
    /** Whether the row shows an item of a list. */
    var isListItem: Boolean = false
        private set
    /** Whether the row sits inside another component's row. */
    var isNested: Boolean = false
        private set

    /** Unique in the page: the component and the first item of the slice. */
    val id: String
        get() = "${component.id}:${range?.first ?: 0}"

    val templateName: String
        get() = component.templateId

    val componentType: String
        get() = component.type

    val isPlayer: Boolean
        get() = component.hasPlayer()

    @get:JvmName("itemsValue")
    val items: List<ContentItem>
        get() = items()

    /** What the component is set up with (its id, type, page...): the component itself. */
    val config: LunaComponent
        get() = component

    val templateId: String
        get() = component.templateId

    val componentTemplateId: String
        get() = component.templateId

    /** The kind of template (e.g. "hero", "content-grid"). */
    val templateType: String
        get() = component.type

    val collection: CardCollection?
        get() = component.collection

    /** The page the component is on. */
    val blueprintPage: Page?
        get() = component.page

    /** The alias of the page the component is on (e.g. "on-now"). */
    val pageType: String?
        get() = component.page?.slug

    /** The grid variant: the component's template id. */
    val gridType: String
        get() = component.templateId

    /** The kind of layout (e.g. "content-grid"). */
    val layoutType: String
        get() = component.type

    val title: String
        get() = component.title

    /** The heading shown over the row. */
    val sectionTitle: String
        get() = component.title

    val label: String
        get() = component.title

    /** The layout the component's template names (e.g. a hero's "standard" or "carousel"). */
    val layout: String
        get() = component.templateId

    /** A tab container's tabs. */
    val collections: List<ContentItem>
        get() = component.tabs

    val internalName: String
        get() = component.name

    val page: Page?
        get() = component.page

    val filters: List<Filter>
        get() = component.filters

    /** The selected option id of each filter, in filter order. */
    val selectedIds: MutableList<String>
        get() = component.selectedIds

    abstract fun createViewHolder(arguments: LunaComponent.RenderArguments): ComponentViewHolder

    fun setSticky(sticky: Boolean) {
        isSticky = sticky
    }

    fun setFullSpan(fullSpan: Boolean) {
        isFullSpan = fullSpan
    }

    fun setRecycled(recycled: Boolean) {
        isRecycled = recycled
    }

    fun setIsListItem(listItem: Boolean) {
        isListItem = listItem
    }

    /** A row in a grid takes one of its columns; any other row spans the full width. */
    fun setInGrid(inGrid: Boolean) = setFullSpan(!inGrid)

    fun setNested(nested: Boolean) {
        isNested = nested
    }

    /** The page this component is on. */
    fun findComponentBlueprint(): Page? = component.page

    /** Told when the row's [view] is bound at [position] (again after a rebind). */
    open fun bindView(view: View, position: Int) {}

    /** Told when the row's [view] is attached to the page list at [position]. */
    open fun onViewAttached(view: View, position: Int) {}

    /** The items of this renderer's slice (all of them when it is not split). */
    fun items(): List<ContentItem> {
        val all = component.contentItems
        val slice = range ?: return all
        return all.filterIndexed { i, _ -> i in slice }
    }

    fun getItems(): List<ContentItem> = items()

    /** The options of the filter at [filterIndex]. */
    fun optionsFor(filterIndex: Int): List<FilterOption> = component.filters.getOrNull(filterIndex)?.options.orEmpty()

    fun getOptionsFor(filterId: String): List<FilterOption> = component.getOptionsFor(filterId)

    /** The id of the filter now selected. */
    val selectedId: String?
        get() = component.filters.getOrNull(component.selectedTabIndex)?.id

    /** The name of the option chosen in the selected filter. */
    fun selectedLabelName(): String? {
        val index = component.selectedTabIndex
        return optionsFor(index).firstOrNull { it.id == component.selectedIds.getOrNull(index) }?.value
    }

    /** Whether [componentRenderer] shows the same row, so its view can stay. */
    open fun isSameAs(componentRenderer: ComponentRenderer): Boolean =
        componentRenderer.id == id && componentRenderer.items() == items()

    /** Whether [componentRenderer]'s view holder may show this row; by default when it shows the same row. */
    open fun isCompatibleWith(componentRenderer: ComponentRenderer): Boolean = isSameAs(componentRenderer)

    open fun isCompatible(componentRenderer: ComponentRenderer): Boolean = isCompatibleWith(componentRenderer)

    fun canReuse(componentRenderer: ComponentRenderer): Boolean = isSameAs(componentRenderer)

    /** Whether [componentRenderer] is left out when this row is compared with others. */
    open fun isExcluded(componentRenderer: ComponentRenderer): Boolean = false

    /** Told when the device configuration (e.g. rotation) changes while the row is shown. */
    open fun onConfigurationChanged() {}

    /** Told of the loading state of the component's data. */
    open fun onStateChanged(state: PresenterState) {}

    fun collectionId(): String = component.componentId

    fun isLoaded(): Boolean = component.paginationState.nextPage.requestParams.isEmpty()

    /** How many items one renderer shows; split renderers are made in steps of it. */
    open fun step(): Int = if (isPaginated) 1 else Int.MAX_VALUE

    open fun isSplittable(): Boolean = isPaginated

    open fun isGrouped(): Boolean = false

    open fun groupKeySelector(): ((ContentItem) -> Any?)? = null

    open fun prepare() {}

    open fun needsInit(): Boolean = !initialized

    open fun initialize(context: Context, index: Int) {
        this.index = index
        initialized = true
    }

    open fun shouldDecorate(): Boolean = itemDecoration != null

    fun setIndex(index: Int) {
        this.index = index
    }

    fun getIndex(): Int = index

    fun setRange(range: IntRange) {
        this.range = range
    }

    fun setGroupKey(key: Any?) {
        groupKey = key
    }

    fun getGroupKey(): Any? = groupKey

    /** Binds the sticky copy of this row shown above the list. */
    open fun bindHeader(view: View, index: Int) {}

    /** A renderer of the same component with the same settings and no slice yet. */
    fun copy(): ComponentRenderer {
        val source = this
        return object : ComponentRenderer(component) {
            override fun createViewHolder(arguments: LunaComponent.RenderArguments) = source.createViewHolder(arguments)
            override fun step() = source.step()
            override fun bindHeader(view: View, index: Int) = source.bindHeader(view, index)
            override fun bindView(view: View, position: Int) = source.bindView(view, position)
            override fun onViewAttached(view: View, position: Int) = source.onViewAttached(view, position)
            override fun isSameAs(componentRenderer: ComponentRenderer) = super.isSameAs(componentRenderer)
            override fun onConfigurationChanged() = source.onConfigurationChanged()
            override fun onStateChanged(state: PresenterState) = source.onStateChanged(state)
        }.also {
            it.setSticky(isSticky)
            it.isSecondarySticky = isSecondarySticky
            it.hasTopPadding = hasTopPadding
            it.itemDecoration = itemDecoration
            it.isPaginated = isPaginated
            it.setFullSpan(isFullSpan)
            it.setRecycled(isRecycled)
            it.setIsListItem(isListItem)
            it.setNested(isNested)
        }
    }

    /** Told when a row is bound or one of its items is chosen. */
    interface ComponentBinding {
        fun onComponentBound(componentRenderer: ComponentRenderer, item: Any, index: Int?, scrollPageToTop: Boolean)

        fun render(componentRenderer: ComponentRenderer, item: Any) =
            onComponentBound(componentRenderer, item, null, false)

        fun bind(componentRenderer: ComponentRenderer, item: Any, index: Int? = null) =
            onComponentBound(componentRenderer, item, index, false)

        fun onItemClick(componentRenderer: ComponentRenderer, item: Any) = render(componentRenderer, item)

        /** The item at [index] of the row is selected. */
        fun onItemSelected(componentRenderer: ComponentRenderer, index: Int) =
            onComponentBound(componentRenderer, componentRenderer.items().getOrNull(index) ?: index, index, false)

        /** The item at [index] of the row (e.g. a tab) is chosen. */
        fun onComponentClick(componentRenderer: ComponentRenderer, item: Any, index: Int) =
            onComponentBound(componentRenderer, item, index, false)
    }

    interface ComponentStateListener
    interface HeaderListener
    interface LoadListener
}
