/*
 * Abstract fragment that loads a Luna page through PageViewModel and renders it with a
 * TemplatePageController built for each page. onViewCreated reads the request from the arguments
 * and registers the view-model observers. onResume then calls onShow, which asks the view model to
 * load. The view model answers with a page, and buildPageView, setPageView and bindPageView create
 * a controller for it and wire its events and components back into the view model, pageList and
 * pageState. Recycler and scroll state are captured in onPause and reapplied on resume or when a
 * preloaded page is rebuilt.
 */
package com.veltavo.luna.presentation.pagerenderer

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.common.isNotNull
import com.veltavo.luna.BaseLunaFragment
import com.veltavo.luna.IdResources
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.presentation.BaseLunaModalActivity
import com.veltavo.luna.presentation.LunaBaseBackstackHolderFragment
import com.veltavo.luna.presentation.LunaBaseFragment
import com.veltavo.luna.presentation.NavBarActivity
import com.veltavo.luna.presentation.interfaces.VisibilityCallback
import com.veltavo.luna.presentation.models.ListState
import com.veltavo.luna.presentation.models.NavigationArguments
import com.veltavo.luna.presentation.viewmodel.PageViewModel
import com.veltavo.luna.templateengine.LunaComponent
import com.veltavo.luna.templateengine.PageLoadEvent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.TemplatePageController
import com.veltavo.luna.utils.showToast
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import timber.log.Timber

abstract class LunaPageLoaderBaseFragment : LunaBaseFragment(), PageRendererHost {
    /**
     * Set in onViewCreated when the fragment is restored, passed to loadPageWithOptions by onShow
     * and then cleared, so only the first show after recreation asks for a refresh.
     */
    @JvmField
    var shouldRefresh = false
    /**
     * Layout-manager state captured in onPause, saved in the bundle under PAGE_RECYCLER_STATE and
     * reapplied when a preloaded page is rebuilt.
     */
    @JvmField
    var recyclerState : Parcelable? = null
    protected var pageView : TemplatePageController? = null
    /**
     * Assigned in onViewCreated or setPageLoadRequest; onShow, notifyHostOfPage and navigateToPage
     * read it, so calling them before either assignment throws.
     */
    private lateinit var pageLoadRequest: PageLoadRequest
    private var pageDisposable: Disposable? = null
    private var pageComponentJob: Job? = null
    /**
     * Kept apart from pageView because setPageView overwrites pageView first, so unbindPageView
     * can still reach the previous controller's observers.
     */
    private var boundPageView: TemplatePageController? = null
    val viewModel by lazy { getViewModel<PageViewModel>() }
    val pageArguments by lazy { NavigationArguments.fromBundle(requireArguments()) }
    override val viewModelStoreOwner: ViewModelStoreOwner
        get() = this

    /**
     * Scroll index saved in onPause; 0 when no scroll manager existed.
     */
    private var scrollPosition = 0
    private val pageListLiveData = MutableLiveData<List<LunaComponent>>()
    val pageList: LiveData<List<LunaComponent>>
        get() = pageListLiveData
    /**
     * Lazy, so the view-model source is attached on first access; bindPageView also writes Error
     * into it directly, merging both inputs.
     */
    private val pageStateLiveData: MediatorLiveData<ListState> by lazy {
        MediatorLiveData<ListState>().apply {
            addSource(viewModel.getPageState()) { event ->
                value = event
            }
        }
    }
    val pageState: LiveData<ListState>
        get() = pageStateLiveData

    /**
     * The page counts as visible unless its enclosing backstack holder fragment is hidden.
     */
    val isFragmentVisible: Boolean
        get() {
            // Starts from the parent, so this fragment's own hidden flag is ignored; with no
            // holder in the chain the page counts as visible.
            val backstackParent = parentFragment.findBackstackHolder()
            return !(backstackParent != null && backstackParent.isHidden)
        }

    abstract fun createPageContainer(): ViewGroup

    // Walks up the parent chain until a backstack holder fragment is found.
    private fun Fragment?.findBackstackHolder(): Fragment? {
        var fragment = this
        while (fragment != null && fragment !is LunaBaseBackstackHolderFragment) {
            fragment = fragment.parentFragment
        }
        return fragment
    }

    /**
     * A missing pageInfo gives an empty name. If no factory matches, the safe call skips
     * createPageContainer, and setPageView(null) tears down the current binding, so the result is
     * null.
     */
    private fun buildPageView(page: Page): TemplatePageController? {
        val pageName = page.pageInfo?.name.orEmpty()
        val pageUrl = page.pageInfo?.url.orEmpty()
        val pageViewFactory = viewModel.getPageComponent(pageName)
        setPageView(
            pageViewFactory?.createView(
                createPageContainer(),
                this,
                pageUrl
            )
        )
        return pageView
    }

    /**
     * Disposes and unbinds the previous controller before attaching, so events from two
     * controllers never reach the view model. A stream error becomes PageLoadEvent.Error, which
     * also ends that subscription. Needs an existing view, since it uses viewLifecycleOwner.
     */
    private fun bindPageView(lunaPageView: TemplatePageController) {
        pageDisposable?.dispose()
        unbindPageView()
        boundPageView = lunaPageView
        pageDisposable =
            lunaPageView
                .pageEvents
                .subscribe({ pageEvent ->
                    viewModel.onPageEvent(pageEvent)
                }, { error ->
                    viewModel.onPageEvent(PageLoadEvent.Error(error))
                })
        // Launched in the view's scope, so collection stops when the view is destroyed or when
        // unbindPageView cancels the job.
        pageComponentJob = viewLifecycleOwner.lifecycleScope.launch {
            lunaPageView.componentFlow.collect { components: List<LunaComponent> ->
                pageListLiveData.value = components
            }
        }

        // Any emission, whatever its value, forces the exposed state to Error.
        lunaPageView.refreshData.observe(viewLifecycleOwner) {
            pageStateLiveData.value = ListState.Error
        }
        // Handle Luna events.
        lunaPageView.pageEventsLiveDataState.observe(viewLifecycleOwner){
            viewModel.onLunaPageEvent(it)
        }
        notifyHostOfPage()
    }

    /**
     * Called once per view from onViewCreated; every observer is tied to viewLifecycleOwner, so a
     * recreated view registers fresh ones.
     */
    private fun observeViewModel() {
        viewModel.getPageRequestEvent().observe(viewLifecycleOwner, { pageLoadEvent ->
            if (activity is BaseLunaModalActivity || pageLoadEvent.modal) {
                navigateToPage(pageLoadEvent)
            } else if (activity is NavBarActivity) {
                (activity as NavBarActivity).navigateToPage(pageLoadEvent)
            }
        })
        viewModel.getPreLoadedPageEvent().observe(viewLifecycleOwner, { page ->
            buildPageView(page)?.apply{
                // Restores the state captured at the last pause onto the new controller's
                // recycler.
                pageRecycler?.layoutManager?.onRestoreInstanceState(recyclerState)
            }
            pageView?.scrollManager?.scrollToPosition(scrollPosition)
        })
        viewModel.getPageEvent().observe(viewLifecycleOwner, { renderPage(it) })
        viewModel.getPageLoadRequest().observe(viewLifecycleOwner) { (pageLoadRequest, shouldRetry) ->
            if (pageView != null) {
                pageView?.requestPageLoad(pageLoadRequest, shouldRetry = shouldRetry)
            } else {
                viewModel.reloadCurrentPage()
            }
        }

        viewModel.getRefreshEvent().observe(viewLifecycleOwner) {
            pageView?.apply {
                scrollToTop()
            }
        }
    }

    /**
     * The JvmName avoids a JVM signature clash with the setter generated for the pageView
     * property.
     */
    @JvmName("updatePageView")
    private fun setPageView(value: TemplatePageController?) {
        pageView = value
        if (value == null) {
            disposePageSubscription()
            unbindPageView()
        } else {
            bindPageView(value)
        }
    }

    private fun disposePageSubscription() {
        pageDisposable?.dispose()
    }

    /**
     * Removes only observers registered with this view's lifecycle owner; the Rx subscription is
     * disposed separately.
     */
    private fun unbindPageView() {
        pageComponentJob?.cancel()
        pageComponentJob = null
        boundPageView?.let {
            it.refreshData.removeObservers(viewLifecycleOwner)
            it.pageEventsLiveDataState.removeObservers(viewLifecycleOwner)
        }
        boundPageView = null
    }

    /**
     * The recycler is looked up by IdResources.currentStreamId in this fragment's view, and is
     * null when the view is gone or has no such id.
     */
    private fun notifyHostOfPage() {
        (activity as? BaseLunaFragment<*>)?.presenter?.onPageChanged2(
            pageLoadRequest.navigation,
            pageLoadRequest.pageName,
            view?.findViewById<RecyclerView>(IdResources.currentStreamId)
        )
    }

    open fun onPageLoadedHook() { }

    open fun onShow(refreshPage: Boolean = false) {
        // A blank name shows a toast and logs an error, and nothing is loaded.
        if (pageLoadRequest.pageName.isBlank()) {
            val message = "LunaPageFragment was started without a page name or url"
            requireContext().showToast(message, true)
            Timber.e(IllegalArgumentException(message))
        } else {
            viewModel.loadPageWithOptions(
                pageLoadRequest,
                pageArguments.autoFocusContent,
                pageArguments.preloadedPage,
                shouldRefresh,
                refreshPage
            )
            notifyHostOfPage()
            shouldRefresh = false
        }
    }

    /**
     * Does nothing when the view model has no current loader; otherwise it builds a controller and
     * feeds it the already-fetched page.
     */
    protected fun renderPage(page: Page) {
        viewModel.getCurrentLoader()?.let {
            buildPageView(page = page)?.requestPageLoad(
                pageLoadRequest = it.pageLoadRequest,
                page = page
            )
        }
    }

    private fun navigateToPage(pageLoadEvent: PageLoadRequest) {
        // The new request records the current page as previousPage; the other listed fields are
        // copied from the event.
        BaseLunaModalActivity.startModal(
            requireContext(),
            PageLoadRequest(
                previousPage = pageLoadRequest.pageName,
                pageName = pageLoadEvent.pageName,
                navigation = pageLoadEvent.navigation,
                contentLinkType = pageLoadEvent.contentLinkType,
                backstack = pageLoadEvent.backstack,
                referrer = pageLoadEvent.referrer
            )
        )
    }

    /**
     * Replaces the request used by later onShow calls and host notifications.
     */
    fun setPageLoadRequest(pageLoadRequest: PageLoadRequest, forceWholePageRefresh: Boolean) {
        this.pageLoadRequest = pageLoadRequest
        viewModel.requestPageLoad(pageLoadRequest, forceWholePageRefresh)
    }

    override fun getLifecycleOwner(): LifecycleOwner {
        return viewLifecycleOwner
    }
    override fun onDestroyView() {
        // Binding is torn down after super, so the observers on viewLifecycleOwner are removed
        // explicitly along with the Rx subscription.
        super.onDestroyView()
        (activity as? BaseLunaFragment<*>)?.presenter?.clearPageContent()
        setPageView(null)
    }


    override fun onPause() {
        super.onPause()
        // State is saved before the scroll manager is detached from the recycler.
        recyclerState = pageView?.pageRecycler?.layoutManager?.onSaveInstanceState()
        pageView?.scrollManager?.detachFrom(pageView?.pageRecycler)
        scrollPosition = pageView?.scrollManager?.scrollPosition ?: 0
    }

    override fun onResume() {
        super.onResume()
        // Scrolls first and then reattaches, so the restored position is in place before scroll
        // tracking resumes.
        pageView?.scrollManager?.run {
            scrollToPosition(this@LunaPageLoaderBaseFragment.scrollPosition)
            attachTo(pageView?.pageRecycler)
        }
        // Hidden pages inside a hidden backstack holder skip onShow and do not load.
        if (isFragmentVisible) {
            onShow()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // May store null when no pause has captured state yet.
        outState.putParcelable(PAGE_RECYCLER_STATE, recyclerState)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? VisibilityCallback)?.onVisibilityChanged(pageArguments.mainNavigation)
        if (savedInstanceState != null) {
            recyclerState = savedInstanceState.getParcelable(PAGE_RECYCLER_STATE)
        }
        // For example, a first creation with no bundle and a null recyclerState gives false, while
        // a recreated fragment with a non-null bundle gives true.
        shouldRefresh = savedInstanceState.isNotNull() || recyclerState.isNotNull()
        pageLoadRequest = pageArguments.pageLoadRequest
        observeViewModel()
    }

    companion object {
        private const val PAGE_RECYCLER_STATE = "PAGE_RECYCLER_STATE"
    }

}
