package com.veltavo.luna.templateengine

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.data.models.CardCollection
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Filter
import com.veltavo.luna.data.models.FilterOption
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.presentation.models.PageState
import com.veltavo.luna.presentation.models.ScrolledData
import com.veltavo.luna.templateengine.adapter.ScrollToTopListener
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener

/**
 * One component of a page (a rail, a hero, a player...), built by the [TemplateFactory] registered
 * for its template from one page item. Its [renderers] are what the page list shows.
 */
abstract class LunaComponent(
    @get:JvmName("templateIdValue") val templateId: String,
    allowedTypes: List<ContentType> = emptyList()
) {
    val supportedContentTypes: List<ContentType> = allowedTypes
    var id: String = ""
    /** The id of the collection the component shows. */
    var componentId: String = ""
    var name: String = ""
    var type: String = templateId
    var title: String = ""
    @get:JvmName("pageValue")
    var page: Page? = null
    var contentItems: List<ContentItem> = emptyList()
    var filters: List<Filter> = emptyList()
    var selectedIds: MutableList<String> = mutableListOf()
    var selectedTabKey: String? = null
    var selectedTabIndex: Int = 0
    var paginationState: PaginationState = PaginationState()
    val requestUrls: MutableList<String> = mutableListOf()

    @get:JvmName("itemsOrNull")
    val items: List<ContentItem>?
        get() = contentItems

    val selectedIndex: Int
        get() = selectedTabIndex

    /** The label shown for the component: its title. */
    val label: String
        get() = title

    /** Whether a "load more" is offered for the component. */
    val pagination: Boolean
        get() = hasPagination()

    /** A tab container's tabs are its items; each points at the collection it shows. */
    val tabs: List<ContentItem>
        get() = contentItems

    private var rendererCache: List<ComponentRenderer>? = null

    /** The component's renderers, made once, on first use. */
    val renderers: List<ComponentRenderer>
        get() = renderers()

    /** Makes the renderers; a subclass overrides this or one of the two it falls back to. */
    open fun createRenderers(): List<ComponentRenderer> = getComponentRenderers()

    open fun getComponentRenderers(): List<ComponentRenderer> = createComponentRenderers()

    open fun createComponentRenderers(): List<ComponentRenderer> = emptyList()

    open fun hasPlayer(): Boolean = false

    open fun isHeroComponent(): Boolean = false

    /** Whether the component lays its items out as a grid rather than a row. */
    open fun isGridLayout(): Boolean = false

    /** A hero that shows a movie. */
    open fun isMovieHero(): Boolean = false

    /** Whether more items can be fetched for this component. */
    open fun hasPagination(): Boolean = paginationState.nextPage.requestParams.isNotEmpty()

    /** Whether the component's collection is (re)fetched when the page is updated: by default while it has no items. */
    open fun shouldReload(): Boolean = contentItems.isEmpty()

    /** Whether the page leaves the component out while it has no items. */
    open fun hideIfEmpty(): Boolean = false

    /** Whether the component is locked; none is unless its template says so. */
    open fun isLocked(): Boolean = false

    /** Whether the viewer selects among the component's cards (with its [label] button); none does unless its template says so. */
    open val isSelectable: Boolean = false

    fun getTemplateId(): String = templateId

    fun getPage(): Page? = page

    fun getItems(): List<ContentItem> = contentItems

    /** The options of the filter [filterId]; none when the component has no such filter. */
    fun getOptionsFor(filterId: String): List<FilterOption> =
        filters.firstOrNull { it.id == filterId }?.options.orEmpty()

    /** Items fetched for this component: with [reset] they replace the current ones, else they follow them. */
    open fun onItemsLoaded(collectionItems: List<ContentItem>, reset: Boolean) {
        contentItems = if (reset) collectionItems else contentItems + collectionItems
    }

    /** The collection the component shows, once loaded. */
    var collection: CardCollection? = null
        private set

    /** The component's collection, fetched again: its items replace the current ones. */
    open fun onCollectionLoaded(collection: CardCollection) {
        this.collection = collection
        filters = collection.filters
        selectedIds = filters.map { it.initialSelectedIds.firstOrNull().orEmpty() }.toMutableList()
        onItemsLoaded(collection.contentItems, true)
    }

    /** Made once, on first use. */
    fun renderers(): List<ComponentRenderer> =
        rendererCache ?: createRenderers().also { rendererCache = it }

    /** The renderers of a component that lists items (a carousel); a block has none. */
    fun childRenderers(): List<ComponentRenderer> =
        if (contentItems.isEmpty()) emptyList() else renderers()

    /** Where the next page of this component's items is fetched from. */
    data class PaginationState(val nextPage: NextPage = NextPage()) {
        data class NextPage(val requestParams: Map<String, String> = emptyMap())
    }

    enum class RequestType {
        PAGINATION,
        REFRESH,
        FILTER
    }

    /**
     * What a renderer needs to make its view holder: the page's views, owners and listeners.
     */
    class RenderArguments(
        val rootLayout: ViewGroup,
        val context: Context,
        val lifecycleOwner: LifecycleOwner,
        val componentBinding: ComponentRenderer.ComponentBinding,
        val headerListener: ComponentRenderer.HeaderListener,
        val componentStateListener: ComponentRenderer.ComponentStateListener,
        val scrollStateLiveData: LiveData<PageState>,
        val scrollPositionLiveData: LiveData<ScrolledData>,
        val paginationRequestListener: PaginationRequestListener,
        val pageLoadListener: Dimensions,
        val scrollToTopListener: ScrollToTopListener,
        val loadListener: ComponentRenderer.LoadListener,
        val collectionListener: CollectionListener?,
        val viewModelStoreOwner: ViewModelStoreOwner
    ) {
        val rootView: ViewGroup
            get() = rootLayout

        val liveData: LiveData<ScrolledData>
            get() = scrollPositionLiveData

        val binding: ComponentRenderer.ComponentBinding
            get() = componentBinding

        val callback: ComponentRenderer.ComponentBinding
            get() = componentBinding

        val owner: ViewModelStoreOwner
            get() = viewModelStoreOwner

        /** Where a component asks for a page load (null reloads the current page). */
        val dimensions: Dimensions?
            get() = pageLoadListener

        /** The page's loader, when it can also stop its loads. */
        val page: ComponentUpdater?
            get() = pageLoadListener as? ComponentUpdater

        fun context(): Context = context

        fun lifecycleOwner(): LifecycleOwner = lifecycleOwner

        fun eventListener(): ComponentRenderer.ComponentBinding = componentBinding
    }
}
