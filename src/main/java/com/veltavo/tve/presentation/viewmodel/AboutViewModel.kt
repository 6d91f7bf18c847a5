package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.templateengine.PageType
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.domain.model.DisplayLinkItem
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.domain.model.LocalLinkType
import com.veltavo.tve.domain.model.WebLinkItem
import com.veltavo.tve.domain.usecases.GetRelatedLinksUseCase
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.screeneventtriggers.LinkMenuEventTrigger
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.ui.components.utils.ErrorCategory3
import com.veltavo.tve.ui.components.utils.ErrorLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * ViewModel for the Luna About screen:
 *  - Fetches the "about-menu-mobile" links
 *  - Appends a non-clickable version text item
 *  - Emits error state (PageError) when fetch fails
 *  - Handles menu item clicks (InternalLinkItem / ExternalLinkItem / LocalLinkItem)
 *    and forwards external links via [navigationEvent]
 *
 */
class AboutViewModel(
    private val lunaSDK: LunaComponent,
    private val linksUseCase: GetRelatedLinksUseCase,
    private val linksMenuItemClickEvent: LinkMenuEventTrigger,
    private val eventManager: EventTracker,
    private val errorEventTracker: ErrorEventListener
) : ViewModel() {

    private companion object {
        /**
         * Key of the link collection fetched for the About menu.
         */
        const val LINK_ABOUT_KEY = "about-menu-mobile"
        const val DEFAULT_CODE = "default error code"
        /**
         * Fixed non-zero paint time reported for the About screen, which has no measured paint.
         */
        const val OFF_RAILS_PAINT_TIMER = 1L
    }

    private val screenState = MutableLiveData<PageError>()
    private val loadingState = SingleLiveEvent<Boolean>()
    private val navigationEvent = SingleLiveEvent<WebLinkItem>()

    private lateinit var _versionText: String

    private val menuItems = MutableLiveData<List<LinkItem>>()
    private val disposables = CompositeDisposable()

    init {
        // Fetching starts at construction. appendVersionItem reads the lateinit _versionText on
        // success, so setVersionText must run before the fetch returns.
        fetchMenu()
    }

    /** Returns link menu items (live data)*/
    fun getMenuItems(): LiveData<List<LinkItem>> = menuItems

    /** Loading flag observed by the Activity  */
    fun getLoadingState(): LiveData<Boolean> = loadingState

    /** Emits a [WebLinkItem] when an external menu item needs to be opened.*/
    fun getNavigationEvent(): LiveData<WebLinkItem> = navigationEvent

    /**
     * Converts the current menu list into a mutable list and appends
     * a Display item containing the application version text.
     */
    private fun appendVersionItem(baseItems: List<LinkItem>): List<LinkItem> {
        val updated = baseItems.toMutableList()
        // If setVersionText has not been called, this throws UninitializedPropertyAccessException.
        // The throw lands in the subscriber's success callback, not in the error path.
        updated += DisplayLinkItem(_versionText)
        return updated
    }

    /**
     * Called when the user taps a menu entry.
     *  - For internal: triggers event + opens the page by its alias
     *  - For external: triggers event + sends WebLinkItem to WebView
     */
    fun onMenuItemClick(linkItem: LinkItem, position: Int) {
        // The click is tracked for every item type before dispatching, including types that are
        // then ignored.
        linksMenuItemClickEvent.trackLinkClick(linkItem, position)
        when (linkItem) {

            is InternalLinkItem -> {
                // For internal items, linkItem.path is passed as the page alias to Luna
                // navigation.
                openAliasLink(linkItem.path)
            }

            is ExternalLinkItem -> {
                postLink(
                    url = linkItem.url,
                    title = linkItem.title,
                    alias = linkItem.alias
                )
            }

            is LocalLinkItem -> {
                // LocalLinkItem clicks are tracked, but handleAction currently does nothing with
                // them.
                handleAction(linkItem.type)
            }

            else -> {
                // No-op for unknown/unsupported types
            }
        }
    }

    /**
     * Publishes a `WebLinkItem` to `navigationEvent` so the Activity can
     * open `WebViewActivity` with the given url, title, and alias.
     */
    private fun postLink(url: String, title: String, alias: String?) {
        // Because navigationEvent is a SingleLiveEvent, each link is delivered once and is not
        // replayed after a configuration change.
        navigationEvent.postValue(WebLinkItem(url = url, title = title, alias = alias))
    }

    private fun openAliasLink(alias: String) {
        // The page is opened directly by alias through Luna feature settings, so no navigation
        // event is emitted for internal links.
        lunaSDK.featureSettings.navigate(
            pageLoadRequest = PageLoadRequest(
                url = alias,
                contentLinkType = ContentLinkType.ALIAS
            )
        )
    }

    private fun handleAction(linkType: LocalLinkType) {
        // no-op
    }

    /**
     * Sets the version string that is appended as the last (non-clickable) item.
     */
    fun setVersionText(text: String) {
        _versionText = text
    }

    /**
     * Tracks the About screen view.
     */
    fun trackAboutScreen() {
        eventManager.trackBrowseEvent(
            BrowseEventModel(
                screenName = BrowseSource.ABOUT.value,
                contentLoadTime = 0L,
                screenPaintTime = OFF_RAILS_PAINT_TIMER
            )
        )
    }

    fun trackAccountClick(element: String, linkData: String? = null) {
        // The component type is always BACKBUTTON and the source is ACCOUNT, whatever element is
        // passed.
        eventManager.trackClickEvent(
            ClickEventPayload(
                locationContainer = ComponentType.BACKBUTTON.value,
                targetText = element,
                targetScreen = linkData,
            )
        )
    }

    /**
     * Tracks a user-facing full-screen error in analytics.
     */
    fun showErrorPopup(
        errorName: String,
        errorMessage: String,
        errorActions: List<ErrorPayload.ErrorCTA>
    ) {
        errorEventTracker.sendErrorPayload(
            ErrorEventPayload(
                ErrorPayload.ActionType.USER_FACING,
                ErrorCategory2.GENERAL.value,
                ErrorCategory3.APIERROR.value,
                DEFAULT_CODE,
                errorName,
                ErrorLayout.FULLSCREEN.value,
                errorMessage,
                errorActions
            )
        )
    }

    private fun postError(throwable: Throwable) {
        // Luna HTTP errors are kept separate so observers can distinguish them; all other failures
        // become UnknownError.
        screenState.value = when (throwable) {
            is LunaHttpError -> PageError.HttpError(throwable)
            else -> PageError.Unknown(throwable)
        }
    }

    fun fetchMenu() {
        linksUseCase.fetchLinks(LINK_ABOUT_KEY)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseItems ->
                val withVersion = appendVersionItem(baseItems)
                // The list always ends with the version item, so even an empty link result shows
                // one row.
                menuItems.postValue(withVersion)
            }, { throwable ->
                Timber.e(throwable)
                // postError sets the value directly, which is safe because this callback runs on
                // the main thread after observeOn.
                postError(throwable)
            }).addTo(disposables)
    }

    fun getScreenState(): LiveData<PageError> = screenState

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
