/*
 * Holds the state of one content page and feeds the screen through LiveData, turning page load
 * requests into loaders, load progress and errors into list, error and progress state, and device
 * orientation and fullscreen changes into orientation events. loadPageWithOptions records the
 * request as currentLoader and either emits a preloaded page or emits a load request for the
 * screen to run. The screen then reports each PageLoadEvent back through onPageEvent.
 * reloadCurrentPage reruns the current request through PageLoaderFactory using requestTransformer,
 * whose transformer resets state on subscribe and sends failures to handleError. A login state
 * change seen in init marks a pending refresh, which loadPageWithOptions consumes, and onCleared
 * releases both the login subscription and the loader disposables.
 */
package com.veltavo.luna.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.analytics.PageShown
import com.veltavo.luna.data.models.Page
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.mappers.LunaErrorMapper
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.presentation.interfaces.AutoRotationHelper
import com.veltavo.luna.presentation.models.ListState
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.luna.presentation.models.events.LunaEvent
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderFactory
import com.veltavo.luna.presentation.viewmodel.pageloaders.PageLoaderParams
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.LayoutFactory
import com.veltavo.luna.templateengine.PageFactory
import com.veltavo.luna.templateengine.PageLoadEvent
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.ProgressState
import com.veltavo.luna.utils.OrientationListener
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.videoplayer.common.core.FullscreenMode
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class PageViewModel(
    private val pageAbstractFactory: PageFactory,
    private val lunaErrorMapper: LunaErrorMapper,
    private val autoRotationHelper: AutoRotationHelper,
    private val userAnalyticsFeature: UserAnalyticsFeature,
    private val authFeature: LoginFeature
) : ViewModel() {
    private val pageState = MutableLiveData<ListState>()
    private val pageRequestEvent = SingleLiveEvent<PageLoadRequest>()
    private val isLoading = MutableLiveData<Boolean>()
    private val autoFocusEvent = SingleLiveEvent<Unit>()
    /**
     * Starts as PageError.Empty, and onOrientationChanged lets landscape through only while it
     * still equals Empty.
     */
    private val errorState = MutableLiveData<PageError>(PageError.Empty)
    private val progressState = MutableLiveData<ProgressState>()
    private val orientationEvent = SingleLiveEvent<OrientationListener.Orientation>()
    private val orientationResetEvent = SingleLiveEvent<Unit>()
    private val resumePageEvent = SingleLiveEvent<Page>()
    private val pageEvent = SingleLiveEvent<Page>()
    private val pageLoadRequestEvent = SingleLiveEvent<Pair<PageLoadRequest, Boolean>>()
    private val refreshEvent = SingleLiveEvent<Unit>()

    /**
     * Replaced on every loadPageWithOptions call; it decides whether a Loaded event may fire
     * autoFocusEvent.
     */
    private var autoFocusContent = true
    /**
     * Null until the first request; it supplies the default request for requestPageLoad and the
     * request rerun by reloadCurrentPage.
     */
    private var currentLoader: PageLoadRequestSource? = null
    private val disposables = CompositeDisposable()
    private var subscription: Disposable? = null
    private var isFullScreen = false
    private var isInPictureInPicture = false
    private var pendingRefresh = false
    /**
     * Seeded from the current login state so the first emission of the same state does not count
     * as a change.
     */
    private var user: Availability = authFeature.loginState

    init {
        // A change of the login state marks the next page load for a refresh
        subscription = authFeature.observeLoginState().subscribe { newUser ->
            if (newUser != user) {
                // Since getUser returns user and this branch runs only when newUser differs from
                // user, the flag is set to true here.
                setPendingRefresh(newUser != getUser())
                setUser(newUser)
            }
        }
    }

    fun isFullScreen() = isFullScreen

    /**
     * Does nothing while no request has been made; the refreshed page reaches observers through
     * renderPage and pageEvent, and the shared disposables are cleared in onCleared.
     */
    fun reloadCurrentPage() {
        currentLoader?.let {
            val params = PageLoaderParams(
                requestTransformer = ::requestTransformer,
                onPageRefreshedCallback = ::renderPage,
                compositeDisposable = disposables
            )
            PageLoaderFactory(params).createLoader(it.pageLoadRequest).load()
        }
    }

    /**
     * Ignored entirely while auto rotation is disabled; orientations in neither group emit
     * nothing.
     */
    fun onOrientationChanged(orientation: OrientationListener.Orientation) {
        if (!autoRotationHelper.isEnabled()) return
        when {
            orientation is OrientationListener.Orientation.PortraitGroup -> orientationResetEvent.call()
            orientation is OrientationListener.Orientation.LandscapeGroup && errorState.value == PageError.Empty ->
                orientationEvent.value = orientation
        }
    }

    fun requestPageLoad(
        pageLoadRequest: PageLoadRequest? = currentLoader?.pageLoadRequest,
        forceWholePageRefresh: Boolean = false
    ) {
        // With the default argument this returns early when there is no current loader yet.
        if (pageLoadRequest == null) return

        currentLoader = pageLoadRequest.createPageLoader()
        // The Boolean tells observers whether the whole page must be refreshed rather than only
        // reloaded.
        pageLoadRequestEvent.value = Pair(pageLoadRequest, forceWholePageRefresh)
    }

    fun requestRefresh() {
        refreshEvent.call()
    }

    fun setPendingRefresh(value: Boolean) {
        pendingRefresh = value
    }

    fun setUser(value: Availability) {
        user = value
    }

    fun loadPageWithOptions(
        pageLoadRequest: PageLoadRequest,
        autoFocusContent: Boolean,
        preLoadedPage: Page?,
        resume: Boolean,
        refreshPage: Boolean
    ) {
        this.autoFocusContent = autoFocusContent
        currentLoader = pageLoadRequest.createPageLoader()

        // A preloaded page is emitted as is, and no load request is made.
        if (preLoadedPage != null) {
            pageEvent.value = preLoadedPage
        } else {
            // The last emitted page is reused when resuming, and a fresh load is still requested.
            val cachedPage = pageEvent.value

            if (resume && cachedPage != null) {
                resumePageEvent.value = cachedPage
            }

            // A pending refresh only applies to requests that require a refresh
            val forceRefresh = pendingRefresh && pageLoadRequest.isRefreshRequired
            val wasPending = pendingRefresh

            pendingRefresh = forceRefresh

            requestPageLoad(pageLoadRequest, refreshPage || forceRefresh)

            // Reset only after requestPageLoad has run; the pending flag is consumed only by a
            // request that required a refresh, otherwise it stays set for a later load.
            pendingRefresh = wasPending && !forceRefresh
        }

        // Tracked on both branches, including when a preloaded page is shown.
        userAnalyticsFeature.trackEvent(PageShown(), pageLoadRequest)
    }

    fun PageLoadRequest.createPageLoader(): PageLoadRequestSource {
        // Only ALIAS links become Alias sources; every other link type, including null if the type
        // allows it, becomes Unfiltered.
        return if (contentLinkType == ContentLinkType.ALIAS) {
            PageLoadRequestSource.Alias(this)
        } else {
            PageLoadRequestSource.Unfiltered(this)
        }
    }

    fun handleOrientation(
        status: Boolean,
        orientation: OrientationListener.Orientation = OrientationListener.Orientation.PortraitGroup.Portrait
    ) {
        // With status true the given orientation is emitted, portrait by default; otherwise a
        // reset is skipped while fullscreen so the player keeps its rotation.
        if (status) {
            orientationEvent.value = orientation
        } else if (!isFullScreen) {
            orientationResetEvent.call()
        }
    }

    fun setPictureInPictureMode(isInPip: Boolean) {
        isInPictureInPicture = isInPip
    }

    fun setFullScreenMode(fullScreenMode: FullscreenMode, isInPip: Boolean) {
        isFullScreen = when (fullScreenMode) {
            // takeIf yields the current value only in picture-in-picture, so entering fullscreen
            // while in PiP keeps the previous flag, and otherwise it becomes true.
            FullscreenMode.FullscreenOn -> isFullScreen.takeIf { isInPip } ?: true
            FullscreenMode.FullscreenOff -> false
        }
    }

    /**
     * A null event falls into the else branch and changes nothing.
     */
    fun onPageEvent(event: PageLoadEvent?) {
        when (event) {
            is PageLoadEvent.Loading -> {
                pageState.value = ListState.Idle
                errorState.value = PageError.Empty
                progressState.value = event.progressState
            }
            is PageLoadEvent.Loaded -> {
                pageState.value = ListState.Loaded(event.totalEmptyItems, event.totalNonEmptyItems)
                errorState.value = PageError.Empty
                progressState.value = ProgressState.Hidden
                // Once a page has loaded, later subscriptions in PageRequestTransformer show
                // ProgressState.Visible.Loading instead of Idle.
                isLoading.value = true
                // Fires only while autoFocusEvent holds no value, so after it holds Unit, later
                // loads do not emit it again from here.
                if (autoFocusContent && autoFocusEvent.value == null) {
                    autoFocusEvent.value = Unit
                }
            }
            is PageLoadEvent.Error -> handleError(event.throwable)
            is PageLoadEvent.PageRequest -> pageRequestEvent.value = event.pageLoadRequest
            else -> Unit
        }
    }

    fun onLunaPageEvent(lunaPageEvent: LunaEvent) {
        when (lunaPageEvent) {
            is LunaEvent.VideoFetchingError -> {
                // A null throwable stores null rather than PageError.Empty, which also blocks
                // landscape handling in onOrientationChanged.
                errorState.value = lunaPageEvent.throwable
                    ?.let { ex: Throwable ->
                        PageError.VideoError(ex)
                    }
                    ?: run {
                        null
                    }
            }
            else -> Unit
        }
    }

    fun getOrientationEvent(): LiveData<OrientationListener.Orientation> {
        return orientationEvent
    }

    fun getErrorState(): LiveData<PageError> {
        return errorState
    }

    fun getOrientationResetEvent(): LiveData<Unit> {
        return orientationResetEvent
    }

    fun getPageComponent(pageComponentId: String): LayoutFactory {
        return pageAbstractFactory.createLayout(pageComponentId)
    }

    fun getCurrentLoader(): PageLoadRequestSource? {
        return currentLoader
    }

    fun getProgressStateSource(): LiveData<ProgressState> {
        return progressState
    }

    fun getPageRequestEvent(): LiveData<PageLoadRequest> {
        return pageRequestEvent
    }

    fun getPageState(): LiveData<ListState> {
        return pageState
    }

    fun getPageLoadRequest(): LiveData<Pair<PageLoadRequest, Boolean>> {
        return pageLoadRequestEvent
    }

    fun getPageEvent(): LiveData<Page> {
        return pageEvent
    }

    /**
     * Exposes the resume event, which carries the cached page when a load resumes.
     */
    fun getPreLoadedPageEvent(): LiveData<Page> {
        return resumePageEvent
    }

    fun getRefreshEvent(): LiveData<Unit> {
        return refreshEvent
    }

    fun getIsLoading(): LiveData<Boolean> {
        return isLoading
    }

    fun getUser(): Availability {
        return user
    }

    /**
     * Clearing the disposables stops any loader subscriptions started by reloadCurrentPage.
     */
    override fun onCleared() {
        super.onCleared()
        subscription?.dispose()
        subscription = null
        disposables.clear()
    }

    private fun renderPage(page: Page) {
        pageEvent.value = page
    }

    /**
     * A new transformer is built for each call, typed to whatever the loader emits.
     */
    private fun <UP> requestTransformer(): SingleTransformer<UP, UP> = PageRequestTransformer<UP>()

    inner class PageRequestTransformer<UP> : SingleTransformer<UP, UP> {

        // Work runs on the io scheduler and results arrive on the main thread. doOnSubscribe runs
        // on the subscribing thread, so subscription must happen on the main thread for the
        // LiveData writes to succeed. Errors update state through handleError and are then still
        // passed downstream.
        override fun apply(upstream: Single<UP>): SingleSource<UP> {
            return upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    pageState.value = ListState.Idle
                    errorState.value = PageError.Empty
                    progressState.value = resolveLoadingState()
                }.doOnError(::handleError)
        }
    }

    private fun handleError(throwable: Throwable) {
        // Only errors that the mapper turns into LunaHttpError keep their mapped form; every other
        // error is wrapped as Unknown with the original throwable.
        val lunaErrorState = when (val mappedError = lunaErrorMapper.map(throwable)) {
            is LunaHttpError -> PageError.HttpError(mappedError)
            else -> PageError.Unknown(throwable)
        }

        errorState.value = lunaErrorState

        // Setting isLoading to false means the next subscription shows ProgressState.Visible.Idle.
        pageState.value = ListState.Loading
        progressState.value = ProgressState.Hidden
        isLoading.value = false
    }

    private fun resolveLoadingState(): ProgressState {
        // When no value has been set yet, it counts as not loading, giving
        // ProgressState.Visible.Idle.
        val loading = isLoading.value ?: false
        return if (loading) {
            ProgressState.Visible.Loading
        } else {
            ProgressState.Visible.Idle
        }
    }
}
