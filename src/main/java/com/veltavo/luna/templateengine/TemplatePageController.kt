/*
 * Binds a page's components from a view model to a RecyclerView, and republishes the page's
 * loading, state and error events for callers. initialize() must run before any method that
 * touches the views, because pageRecycler, pageLayout and stickyHeaderHelper are lateinit. Within
 * it, setupViews() runs before observeViewModel(), because the observers use the recycler and the
 * sticky header. On each component emission, the full renderer list goes to the sticky header and
 * a filtered list goes to the adapter and the decorator. One set of listener objects is shared by
 * the adapter and the sticky header, so scroll, pagination and load callbacks from either reach
 * the same view model.
 */
package com.veltavo.luna.templateengine

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.luna.R
import com.veltavo.luna.di.AppKoinComponent
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.presentation.decorator.ComponentRendererDecorator
import com.veltavo.luna.presentation.models.PageState
import com.veltavo.luna.presentation.models.events.LunaEvent
import com.veltavo.luna.presentation.stickyheader.StickyHeaderController
import com.veltavo.luna.presentation.stickyheader.filterStickyItems
import com.veltavo.luna.presentation.viewmodel.helpers.ComponentRenderHelper
import com.veltavo.luna.presentation.viewmodel.BaseLunaPageViewModel
import com.veltavo.luna.templateengine.adapter.LunaPageAdapter
import com.veltavo.luna.templateengine.adapter.ScrollToTopListener
import com.veltavo.luna.templateengine.animation.ComponentItemAnimator
import com.veltavo.luna.templateengine.animation.LunaPageViewItemAnimationManager
import com.veltavo.luna.templateengine.layoutManager.LayoutManagerProvider
import com.veltavo.luna.templateengine.layoutManager.LunaPageRecyclerLayoutManager
import com.veltavo.luna.templateengine.pagination.PaginationRequestListener
import com.veltavo.luna.templateengine.scroll.ScrollHandler
import com.veltavo.luna.utils.onLayoutReady
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

abstract class TemplatePageController(
    private val viewContainer: ViewGroup,
    private val lifecycleOwner: LifecycleOwner,
    lunaPageLayoutManagerProvider: LayoutManagerProvider?,
    private val viewModelStoreOwner: ViewModelStoreOwner
) : AppKoinComponent {

    /**
     * Supplied by subclasses. It is read only through getters and observers, so it must be usable
     * by the time initialize() or any of those getters runs.
     */
    abstract val viewModel: BaseLunaPageViewModel
    lateinit var pageLayout: FrameLayout
    lateinit var pageRecycler: RecyclerView
    lateinit var stickyHeaderHelper: StickyHeaderController
    val scrollManager by inject<ScrollHandler>()
    private val columnCount = 1
    /**
     * Falls back to a plain single-column vertical manager when no provider is given or the
     * provider returns null.
     */
    private val layoutManager: LunaPageRecyclerLayoutManager =
        lunaPageLayoutManagerProvider?.createLayoutManager(
            columnCount,
            RecyclerView.VERTICAL
        ) ?: LunaPageRecyclerLayoutManager(columnCount, RecyclerView.VERTICAL)

    /**
     * Assigned on the first component emission, so reading it earlier throws.
     */
    lateinit var componentRenderersList: List<ComponentRenderer>

    /**
     * A PublishSubject, so subscribers receive only events emitted after they subscribe; earlier
     * loads are not replayed.
     */
    private val pageEventsSubject = io.reactivex.subjects.PublishSubject.create<PageLoadEvent>()
    private val refreshSignal = MutableLiveData<Unit>()
    private val pageEventsLiveData = MutableLiveData<LunaEvent>()

    /**
     * Each access calls the view model again rather than caching the flow.
     */
    val componentFlow: Flow<List<LunaComponent>>
        get() = viewModel.componentFlow()

    val refreshData: LiveData<Unit>
        get() = refreshSignal

    val pageEvents: io.reactivex.Observable<PageLoadEvent>
        get() = pageEventsSubject

    /** Emits each time a loaded page's components are shown. */
    fun pageLoadedEvent(): LiveData<List<LunaComponent>> = viewModel.componentsLiveData()

    val pageEventsLiveDataState: LiveData<LunaEvent>
        get() = pageEventsLiveData

    fun initialize() {
        setupViews()
        observeViewModel()
    }

    fun requestRefresh() {
        viewModel.refresh()
    }

    /**
     * Resets the scroll manager and the recycler to position 0 together and hides the sticky
     * header. It needs initialize() to have run first.
     */
    open fun scrollToTop() {
        scrollManager.scrollToPosition(0)
        pageRecycler.scrollToPosition(0)
        stickyHeaderHelper.hideHeader()
    }

    /**
     * Returns false when the scroll state LiveData has no value yet, since null does not equal
     * PageState.Loading.
     */
    fun isInitialState(): Boolean {
        return scrollManager.scrollStateLiveData.value == PageState.Loading
    }

    open fun requestPageLoad(
        pageLoadRequest: PageLoadRequest,
        page: Page? = null,
        shouldRetry: Boolean = false
    ) {
        viewModel.loadPage(pageLoadRequest, page, shouldRetry)
    }

    private fun setupViews() {
        pageLayout = viewContainer.findViewById(R.id.shared_element_transition_view)
        pageRecycler = viewContainer.findViewById(R.id.pageRecycler)
        pageRecycler.adapter = adapter

        // A layout manager and animator set earlier are kept, so running this setup a second time
        // does not replace them.
        if (pageRecycler.layoutManager == null) {
            pageRecycler.layoutManager = layoutManager
            val animator = ComponentItemAnimator(pageRecycler)
            animator.supportsChangeAnimations = false
            pageRecycler.itemAnimator = animator
        }

        setupStickyHeader()

        // The scroll manager is reset to position 0 before it is attached, so it starts from the
        // top of the new recycler.
        scrollManager.scrollToPosition(0)
        scrollManager.attachTo(pageRecycler)
        scrollManager.positionLiveData.observe(
            lifecycleOwner
        ) {
            refreshHeaderVisibility()
        }
    }

    private fun observeViewModel() {
        val viewModel = this.viewModel
        viewModel.componentsLiveData()
            .observe(lifecycleOwner) { components ->
                // A sticky top item (the player) is shown in the fixed header only, not in the list too.
                val allRenderers = ComponentRenderHelper(viewContainer.context).collectRenderers(components)
                // The adapter and the decorator get the filtered list, while the sticky header
                // below receives both lists.
                componentRenderersList = allRenderers.filterStickyItems()
                adapter.items = componentRenderersList
                onLayoutReady(pageRecycler) {
                    refreshSignal.value = Unit
                }
                // The loop walks backwards so that removing a decoration does not shift the
                // indices still to be checked. This keeps exactly one ComponentRendererDecorator,
                // built from the current list.
                for (i in pageRecycler.itemDecorationCount - 1 downTo 0) {
                    if (pageRecycler.getItemDecorationAt(i) is ComponentRendererDecorator) pageRecycler.removeItemDecorationAt(i)
                }
                pageRecycler.addItemDecoration(ComponentRendererDecorator(componentRenderersList))
                // Components with no child renderers count as blocks, and the rest as carousels.
                // For example, three components of which one has children give Loaded(2, 1).
                val totalBlockCount = components.count { it.childRenderers().isEmpty() }
                val totalCarouselCount = components.count { it.childRenderers().isNotEmpty() }
                pageEventsSubject.onNext(
                    PageLoadEvent.Loaded(
                        totalBlockCount,
                        totalCarouselCount
                    )
                )
                stickyHeaderHelper.onComponentsChanged(
                    allComponents = allRenderers,
                    filteredComponents = componentRenderersList
                )
                // This re-enables scrolling after each update, undoing a disable made when a
                // "tabbed-page" renderer was bound.
                layoutManager.scrollEnabled = true
            }

        viewModel.scrollResetLiveData().observe(
            lifecycleOwner
        ) {
            // only clear once the recycler has settled and its layout animation is finished
            val isRecyclerIdle = !pageRecycler.isAnimating &&
                !pageRecycler.isComputingLayout &&
                pageRecycler.layoutAnimation?.isDone != false
            if (!scrollManager.isScrollEnabled && isRecyclerIdle) {
                adapter.clear()
            }
        }

        lifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.pageStateFlow().collect {
                pageEventsSubject.onNext(PageLoadEvent.Updated(it))
            }
        }

        lifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.pageEventsFlow().collect {
                when (it) {
                    is LunaEvent.PageRenderingError -> {
                        // A missing throwable is replaced by a generic RuntimeException, so every
                        // Error event carries one.
                        pageEventsSubject
                            .onNext(
                                PageLoadEvent.Error(
                                    it.throwable ?: RuntimeException("Failed to load page")
                                )
                            )
                    }
                    is LunaEvent.VideoFetchingError -> {
                        // Video fetch errors go to the LiveData rather than the Rx stream. All
                        // other event types are ignored here.
                        pageEventsLiveData.value = it
                    }
                    else -> Unit
                }
            }
        }

        // Existing observers for this owner are dropped first, so a repeated observeViewModel()
        // does not emit each PageRequest twice.
        viewModel.pageLoadRequestLiveData().removeObservers(lifecycleOwner)

        viewModel.pageLoadRequestLiveData().observe(
            lifecycleOwner
        ) { pageLoadEvent ->
            pageEventsSubject.onNext(
                PageLoadEvent.PageRequest(pageLoadEvent)
            )
        }

        viewModel.componentFocus().attach(pageRecycler, lifecycleOwner)
    }

    private fun setupStickyHeader() {
        val renderArguments = LunaComponent.RenderArguments(
            rootLayout = pageLayout,
            context = viewContainer.context,
            lifecycleOwner = lifecycleOwner,
            componentBinding = rendererListener,
            headerListener = headerListener,
            componentStateListener = componentStateListener,
            scrollStateLiveData = scrollManager.scrollStateLiveData,
            scrollPositionLiveData = scrollManager.positionLiveData,
            paginationRequestListener = paginationListener,
            pageLoadListener = pageLoadListener,
            scrollToTopListener = scrollToTopListener,
            loadListener = loadListener,
            collectionListener = null,
            viewModelStoreOwner = viewModelStoreOwner
        )

        // The header uses the same listeners as the adapter, except that collectionListener is
        // null, so its components get no collection callback.
        stickyHeaderHelper = StickyHeaderController(pageRecycler, renderArguments)
    }

    private fun refreshHeaderVisibility() {
        // An empty recycler has no child at index 0, and then the container's enabled state is
        // left unchanged.
        pageRecycler.getChildAt(0)?.let {
            // canScrollVertically(-1) is false only when the list cannot move further up, that is,
            // when it is at the top.
            val atTop: Boolean = !pageRecycler.canScrollVertically(-1)
            viewContainer.isEnabled = atTop
        }
    }

    private val rendererListener =
        object : ComponentRenderer.ComponentBinding {
            override fun onComponentBound(
                componentRenderer: ComponentRenderer,
                item: Any,
                index: Int?,
                scrollPageToTop: Boolean
            ) {
                // Binding a "tabbed-page" renderer stops the page layout manager from scrolling
                // until the next component emission turns it back on.
                if (componentRenderer.templateName == "tabbed-page") layoutManager.scrollEnabled = false
                viewModel.recordComponentBinding(componentRenderer, item)
                animationManager.animate(pageRecycler, componentRenderer, index, item)
                stickyHeaderHelper.updateHeaderPosition(componentRenderer, index)
                if (scrollPageToTop) {
                    // the scroll manager is switched off while jumping to the top
                    scrollManager.setEnabled(false)
                    // The scroll-to-top listener acts only while the scroll manager is disabled,
                    // which is why it is disabled around this call.
                    scrollToTopListener.onScrollToTop()
                    scrollManager.setEnabled(true)
                }
            }
        }

    /**
     * These objects override nothing and rely entirely on the interfaces' default methods.
     */
    private val componentStateListener = object :
        ComponentRenderer.ComponentStateListener {}

    private val headerListener = object :
        ComponentRenderer.HeaderListener {}

    private val scrollToTopListener = object : ScrollToTopListener {
        override fun onScrollToTop() {
            // Calls from elsewhere while scrolling is enabled do nothing. Only the disabled window
            // in onComponentBound lets this reach scrollToTop().
            if (!scrollManager.isScrollEnabled) scrollToTop()
        }
    }

    private val loadListener = object : ComponentRenderer.LoadListener {}

    private val paginationListener = object : PaginationRequestListener {
        override fun onPaginationRequest(
            lunaComponent: LunaComponent,
            paginationRequestType: PaginationRequestListener.PaginationRequestType
        ) {
            // Forwards the component and the direction unchanged, so the view model decides what
            // to fetch.
            viewModel.paginateComponent(lunaComponent, paginationRequestType)
        }
    }

    private val pageLoadListener = object : ComponentUpdater {
        /** Set once a component has cancelled the page's updates. */
        private var updatesCancelled = false

        override fun cancel() {
            updatesCancelled = true
        }

        override fun onPageLoadRequest(pageLoadRequest: PageLoadRequest?) {
            // A timed refresh (a null request, as DateRangeFilter sends) is dropped once updates are cancelled.
            if (pageLoadRequest == null && updatesCancelled) return
            // A non-null request is queued on the view model, and a null one triggers
            // loadPageOrRefresh() instead.
            pageLoadRequest?.let {
                viewModel.enqueuePageLoad(it)
            } ?: viewModel.loadPageOrRefresh()
        }
    }

    private val animationManager = LunaPageViewItemAnimationManager()

    private val collectionListener = object : CollectionListener {
        override fun onCollectionSelected(collectionId: String) {
            viewModel.openCollection(collectionId)
        }
    }

    /**
     * This is declared after every listener it receives, because Kotlin runs property initializers
     * in order, and an earlier position would pass null listeners.
     */
    private val adapter = LunaPageAdapter(
        viewContainer.context,
        lifecycleOwner,
        rendererListener,
        headerListener,
        componentStateListener,
        scrollManager.scrollStateLiveData,
        scrollManager.positionLiveData,
        paginationListener,
        pageLoadListener = pageLoadListener,
        scrollToTopListener = scrollToTopListener,
        loadListener = loadListener,
        collectionListener = collectionListener,
        viewModelStoreOwner = viewModelStoreOwner
    ).apply {
        // With stable ids enabled, RecyclerView expects the adapter to return the same item id for
        // the same item across updates.
        this.setHasStableIds(true)
    }
}
