package com.veltavo.luna.templateengine

import android.content.Context
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelStoreOwner
import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Filter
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
    val templateId: String,
    val supportedContentTypes: List<ContentType> = emptyList()
) {
    var id: String = ""
    /** The id of the collection the component shows. */
    var componentId: String = ""
    var name: String = ""
    var type: String = templateId
    var title: String = ""
    var page: Page? = null
    var contentItems: List<ContentItem> = emptyList()
    var filters: List<Filter> = emptyList()
    var selectedIds: List<String> = emptyList()
    var selectedTabKey: String? = null
    var selectedTabIndex: Int = 0
    var paginationState: PaginationState = PaginationState()
    val requestUrls: MutableList<String> = mutableListOf()

    val items: List<ContentItem>?
        get() = contentItems

    /** A tab container's tabs are its items; each points at the collection it shows. */
    val tabs: List<ContentItem>
        get() = contentItems

    private var renderers: List<ComponentRenderer>? = null

    abstract fun createRenderers(): List<ComponentRenderer>

    open fun hasPlayer(): Boolean = false

    /** Made once, on first use. */
    fun renderers(): List<ComponentRenderer> =
        renderers ?: createRenderers().also { renderers = it }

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
    }
}
