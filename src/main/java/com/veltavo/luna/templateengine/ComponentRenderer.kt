package com.veltavo.luna.templateengine

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.data.models.ContentItem

/**
 * Renders a slice ([setRange]) of a [LunaComponent]'s items as one row of the page list. A
 * component with more items than [step] is split into several renderers by copies.
 */
abstract class ComponentRenderer(val component: LunaComponent) {

    private var range: IntRange? = null
    private var groupKey: Any? = null
    private var index: Int = 0
    private var initialized = false
    var isSticky: Boolean = false
        private set
    var isSecondarySticky: Boolean = false
    var hasTopPadding: Boolean = false
    var itemDecoration: RecyclerView.ItemDecoration? = null

    /** Unique in the page: the component and the first item of the slice. */
    val id: String
        get() = "${component.id}:${range?.first ?: 0}"

    val templateName: String
        get() = component.templateId

    val componentType: String
        get() = component.type

    val isPlayer: Boolean
        get() = component.hasPlayer()

    val items: List<ContentItem>
        get() = items()

    abstract fun createViewHolder(arguments: LunaComponent.RenderArguments): ComponentViewHolder

    fun setSticky(sticky: Boolean) {
        isSticky = sticky
    }

    /** The items of this renderer's slice (all of them when it is not split). */
    fun items(): List<ContentItem> {
        val all = component.contentItems
        val slice = range ?: return all
        return all.filterIndexed { i, _ -> i in slice }
    }

    fun collectionId(): String = component.componentId

    fun isLoaded(): Boolean = component.paginationState.nextPage.requestParams.isEmpty()

    /** How many items one renderer shows; split renderers are made in steps of it. */
    open fun step(): Int = Int.MAX_VALUE

    open fun isSplittable(): Boolean = false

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
        }.also {
            it.setSticky(isSticky)
            it.isSecondarySticky = isSecondarySticky
            it.hasTopPadding = hasTopPadding
            it.itemDecoration = itemDecoration
        }
    }

    /** Told when a row is bound or one of its items is chosen. */
    interface ComponentBinding {
        fun onComponentBound(componentRenderer: ComponentRenderer, item: Any, index: Int?, scrollPageToTop: Boolean)

        fun render(componentRenderer: ComponentRenderer, item: Any) =
            onComponentBound(componentRenderer, item, null, false)
    }

    interface ComponentStateListener
    interface HeaderListener
    interface LoadListener
}
