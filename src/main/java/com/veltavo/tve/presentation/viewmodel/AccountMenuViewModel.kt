/*
 * Drives an account menu screen. It loads link items through GetRelatedLinksUseCase, appends one
 * local item, and turns item clicks into one-shot navigation events, SDK page loads or web-link
 * data. Load failures become a PageError in screenState, and the two visibility flags are
 * recomputed from that state and the SDK login state on each login-state emission. Logout clears
 * the local session, then runs the SDK login/web-auth flow and reports either a toast or a finish
 * event. Analytics calls forward mostly fixed payloads to EventTracker, and all three Rx
 * subscriptions are held in one CompositeDisposable that is disposed in onCleared.
 */
package com.veltavo.tve.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.common.isNotNull
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.features.LoginFeature
import com.veltavo.luna.features.content.ErrorViewFactory
import com.veltavo.luna.mappers.LunaHttpError
import com.veltavo.luna.presentation.models.PageError
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.BooleanFlags
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.data.token.TokenManager
import com.veltavo.tve.deeplink.DeeplinkFlags
import com.veltavo.tve.domain.model.DisplayLinkItem
import com.veltavo.tve.domain.model.ExternalLinkItem
import com.veltavo.tve.domain.model.InternalLinkItem
import com.veltavo.tve.domain.model.LinkItem
import com.veltavo.tve.domain.model.LocalLinkItem
import com.veltavo.tve.domain.model.LocalLinkType
import com.veltavo.tve.domain.model.NavigationEvent
import com.veltavo.tve.domain.model.PushNotificationsType
import com.veltavo.tve.domain.model.WebLinkItem
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.domain.usecases.GetRelatedLinksUseCase
import com.veltavo.tve.eventmanager.screeneventtriggers.LinkMenuEventTrigger
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventData
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.presentation.SsoViewModel
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ComponentType
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.ui.components.utils.ErrorCategory3
import com.veltavo.tve.ui.components.utils.ErrorLayout
import com.veltavo.tve.utils.EntitlementGate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * The init block starts the menu load and the login-state subscription as soon as the ViewModel is
 * built, and both end in LiveData setValue calls, which LiveData only accepts on the main thread.
 */
class AccountMenuViewModel(
    private val lunaSDK: LunaComponent,
    private val linksUseCase: GetRelatedLinksUseCase,
    private val getConfigUseCase: GetConfigUseCase,
    private val webAuthTokenPayloadHandler: TokenManager,
    private val splashScreenSharedPreferences: SplashScreenSharedPreferences,
    val logoHandler: SsoViewModel,
    private val linksMenuItemClickEvent: LinkMenuEventTrigger,
    private val eventManager: EventTracker,
) : ViewModel(), KoinComponent {

    companion object {
        private const val SPACING = 8
    }

    /**
     * Koin resolves this only when it is first read, which in this class happens only in
     * launchAuthFlow.
     */
    private val lunaFeatures: LoginFeature.AuthModeLauncher by inject()

    /**
     * Empty means no error: loadNavigationMenu resets it to Empty, postError replaces it, and
     * updateLoginState hides both login views while it holds anything else.
     */
    private val _screenState = MutableLiveData<PageError>()
    val screenState: LiveData<PageError> get() = _screenState
    private val _menuItems = MutableLiveData<List<LinkItem>>()
    val menuItems: LiveData<List<LinkItem>> get() = _menuItems
    /**
     * Fired by setCurrentUser when the login state turns unavailable after a different earlier
     * value.
     */
    private val _refreshEvent = SingleLiveEvent<Unit>()
    val refreshEvent: LiveData<Unit> get() = _refreshEvent
    /**
     * Carries the toast, finish, close, back, open-url and web-link events produced by the logout
     * and click handlers.
     */
    private val _navigationEvent = SingleLiveEvent<NavigationEvent>()
    val navigationEvent: LiveData<NavigationEvent> get() = _navigationEvent
    private val disposables = CompositeDisposable()

    /**
     * Last login state taken from the subscription. It stays null until the first emission, and
     * that null is what stops the first emission from firing a refresh.
     */
    private var currentUser: Availability? = null

    private val _loggedInVisible: MutableLiveData<Boolean> = MutableLiveData()
    val loggedInVisible: LiveData<Boolean> get() = _loggedInVisible
    private val _loggedOutVisible: MutableLiveData<Boolean> = MutableLiveData()
    val loggedOutVisible: LiveData<Boolean> get() = _loggedOutVisible

    /**
     * Refresh fires only when a previous value exists, the new one is unavailable, and it differs
     * from the previous one. For example, available followed by unavailable fires, while a first
     * unavailable emission or an equal repeated value does not. The new value is stored in every
     * case.
     */
    fun setCurrentUser(value: Availability) {
        if (currentUser.isNotNull() && value.isUnavailable() && currentUser != value) {
            _refreshEvent.call()
        }
        currentUser = value
    }

    init {
        // loadNavigationMenu already sets Empty, so the next assignment only repeats it; the fetch
        // result arrives later through the main-thread scheduler.
        loadNavigationMenu()
        _screenState.value = PageError.Empty
        // Each emission first recomputes the visibility flags from the SDK's current loginState,
        // then records the emitted value. No scheduler is applied, and stream errors are
        // swallowed, which also ends the subscription.
        lunaSDK.featureFlags.observeLoginState()
            .subscribe(
                {
                    updateLoginState()
                    setCurrentUser(it)
                },
                {
                    // do nothing
                },
            ).addTo(disposables)
    }

    /**
     * Resets the error state and fetches links on the io scheduler. Back on the main thread, it
     * appends the local item before publishing the list; failures are logged and mapped by
     * postError.
     */
    fun loadNavigationMenu() {
        _screenState.value = PageError.Empty
        // Falls back to the "account-menu" key when there is no navigation config or its settings
        // value is null.
        val settings = getConfigUseCase.getNavigationConfig()?.settings ?: "account-menu"
        linksUseCase.fetchLinks(settings)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Runs after observeOn, so the list copy is made on the main thread.
                addLogoutItem(it)
            }
            .subscribe(
                {
                    _menuItems.value = it
                },
                {
                    Timber.e(it)
                    postError(it)
                },
            )
            .addTo(disposables)
    }

    /**
     * Returns a new list one item longer than the input, with a LocalLinkItem of
     * PushNotificationsType at the end. The input is left unchanged, and an empty input gives a
     * one-item list. Clicking that item ends in NavigationEvent.Close via onLinkItemSelected.
     */
    fun addLogoutItem(items: List<LinkItem>): List<LinkItem> {
        return items.toMutableList().apply {
            add(
                LocalLinkItem(
                    type = PushNotificationsType(),
                ),
            )
        }
    }

    /**
     * Only LunaHttpError becomes HttpError; any other throwable is wrapped as Unknown. Either one
     * makes the next updateLoginState run set both visibility flags to false.
     */
    fun postError(throwable: Throwable) {
        _screenState.value =
            if (throwable is LunaHttpError) {
                PageError.HttpError(throwable)
            } else {
                PageError.Unknown(throwable)
            }
    }

    /**
     * Reads the global flag on every call rather than caching it.
     */
    fun isSingleNetwork(): Boolean = BooleanFlags.singleNetwork

    /**
     * Hands the gate a null item and the lazily injected launcher as callback handler. The
     * completion callback only writes a log line.
     */
    fun launchAuthFlow(context: Context, lifecycleOwner: LifecycleOwner) {
        EntitlementGate.checkEntitlement(
            context = context,
            item = null,
            lifecycleOwner = lifecycleOwner,
            callbackHandler = lunaFeatures,
            callback = {
                Timber.d("Auth flow completed")
            },
        )
    }

    /** The forms the account screen reads the menu clicks, session id and error views under. */
    fun onMenuItemSelected(item: LinkItem, position: Int) = onLinkItemClick(item, position)

    /**
     * Computed on each read, so it picks up a session that is initialised after construction.
     */
    val appSessionId: String get() = getWebAppSessionId()

    val contentManager: ErrorViewFactory
        @JvmName("contentManagerValue") get() = lunaSDK.presentationProvider.getErrorViewFactory()

    fun getContentManager(): ErrorViewFactory? {
        return lunaSDK.presentationProvider.getErrorViewFactory()
    }

    /**
     * The local session is cleared before the SDK call, so it stays cleared even when that call
     * fails. A missing session is only logged, and the SDK call still runs.
     */
    fun performLogout(context: Context) {
        if ((webAuthTokenPayloadHandler.hasSession())) {
            webAuthTokenPayloadHandler.clearSession()
        } else {
            Timber.e("Logout :: session is not initialised")
        }
        lunaSDK.featureFlags.loginOrWebAuth(context)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    Timber.d("performLoginLogout success")
                    // The stored user token is emptied only after the SDK flow succeeds, and the
                    // logout event is recorded after that.
                    splashScreenSharedPreferences.setUserToken("")
                    trackLogout()
                    _navigationEvent.value = NavigationEvent.ShowToast(R.string.successful_tv_provider_unlink)
                },
                {
                    // On failure the screen is told to finish instead of showing the toast.
                    _navigationEvent.value = NavigationEvent.Finish
                    Timber.e("Failed to performLoginLogout $it")
                },
            ).addTo(disposables)
    }

    /**
     * The click is tracked with its list position before dispatch, so a DisplayLinkItem is still
     * tracked even though it triggers no navigation.
     */
    fun onLinkItemClick(linkItem: LinkItem, index: Int) {
        linksMenuItemClickEvent.trackLinkClick(linkItem, index)
        when (linkItem) {
            is InternalLinkItem -> {
                navigateToPage(linkItem.path)
            }
            is LocalLinkItem ->
                onLinkItemSelected(linkItem.type)
            is ExternalLinkItem -> {
                navigateToWebLink(linkItem.url, linkItem.title, linkItem.alias)
            }
            is DisplayLinkItem -> Unit
        }
    }

    fun navigateToWebLink(url: String, title: String, alias: String?) {
        _navigationEvent.value = NavigationEvent.ShowData(WebLinkItem(url, title, alias))
    }

    /**
     * Checks the configured about page first, defaulting to "about-page-mobile": a match sends
     * Back, "my-list-page" becomes OpenUrl, and anything else goes to the SDK as a direct URL page
     * load. For example, with no config "my-list-page" yields OpenUrl, but if the config's about
     * value were also "my-list-page" it would yield Back.
     */
    fun navigateToPage(pageUrl: String) {
        val aboutUrl = getConfigUseCase.getNavigationConfig()?.about ?: "about-page-mobile"
        if (pageUrl == aboutUrl) {
            _navigationEvent.value = NavigationEvent.Back
        } else if (pageUrl == "my-list-page") {
            _navigationEvent.value = NavigationEvent.OpenUrl(pageUrl)
        } else {
            val lunaSdk = this.lunaSDK.featureSettings
            lunaSdk.navigate(pageLoadRequest = PageLoadRequest(url = pageUrl, navigation = Navigation.Direct, contentLinkType = ContentLinkType.URL))
        }
    }

    fun navigateToHome() {
        _navigationEvent.value = NavigationEvent.Close
    }

    /**
     * Only PushNotificationsType is handled, with a Close event; other local types do nothing.
     */
    fun onLinkItemSelected(type: LocalLinkType) {
        when (type) {
            is PushNotificationsType -> {
                _navigationEvent.value = NavigationEvent.Close
            }
        }
    }

    /**
     * Consumes the login deep-link flag only once the SDK reports the login state as available.
     * Until then the flag stays set and false is returned, so a later call can still consume it.
     */
    fun consumeLoginDeepLink(): Boolean {
        var success = false
        val isLoginDeepLink = DeeplinkFlags.isLoginDeepLink()

        if (isLoginDeepLink && lunaSDK.featureFlags.loginState.isAvailable()) {
            DeeplinkFlags.markLogin(false)
            success = true
        }

        return success
    }

    /**
     * Returns true once per set flag and clears it on that call; later calls return false until
     * the flag is set again.
     */
    fun consumeRestartDeepLink(): Boolean {
        var success = false
        val isRestartDeepLink = DeeplinkFlags.isRestartDeepLink()

        if (isRestartDeepLink) {
            DeeplinkFlags.setRestartDeepLink(false)
            success = true
        }

        return success
    }

    /**
     * duration is passed unchanged as contentLoadTime and averageFPS as screenPaintTime.
     */
    fun trackScreenView(screenName: BrowseSource, duration: Long, averageFPS: Long) {
        eventManager.trackBrowseEvent(
            BrowseEventModel(
                screenName = screenName.value,
                contentLoadTime = duration,
                screenPaintTime = averageFPS,
            ),
        )
    }

    /**
     * targetText fills both the target text and the component group name, and isLogged becomes the
     * focusable field. The screen and component are fixed to the login screen and link-provider
     * values.
     */
    fun trackLinkProviderClick(targetText: String, isLogged: Boolean) {
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = ElementType.LINK_TV_PROVIDER.value, // element value
                targetText = targetText, // parent value
                targetScreen = BrowseSource.LOGIN.value, // SCREEN LOCATION value
                locationContainer = ComponentType.LINKPROVIDER.value, // COMPONENT value
                componentGroupName = targetText, // PROVIDER value
                focusable = isLogged, // FOCUSABLE value
            ),
        )
    }

    /**
     * Only name, message and actions vary. Action type, categories, layout and the code string are
     * the same for every call.
     */
    fun trackErrorEvent(errorName: String, errorMessage: String, errorCTA: List<ErrorPayload.ErrorCTA>) {
        eventManager.trackError(
            ErrorEventPayload(
                actionType = ErrorPayload.ActionType.USER_FACING,
                typePrefix = ErrorCategory3.GENERAL.value, // CATEGORY 3 value
                typePostfix = ErrorCategory2.APIERROR.value, // CATEGORY 2 value
                code = "default error code", // ERRORCODE value
                name = errorName, // parent value
                display = ErrorLayout.FULLSCREEN.value, // layout
                message = errorMessage, // message value
                errorActions = errorCTA,
            ),
        )
    }

    /**
     * Called from performLogout only after the SDK flow succeeds.
     */
    fun trackLogout() {
        eventManager.trackAuthentication(
            AuthenticationEventData(
                actionType = AuthenticationPayload.ActionType.LOGOUT,
            ),
        )
    }

    /**
     * Sends only the element and target text; the other payload fields keep their default values.
     */
    fun trackRestartClick(targetText: String) {
        eventManager.trackClickEvent(
            ClickEventPayload(
                element = ElementType.RESTART.value, // element value
                targetText = targetText, // parent value
            ),
        )
    }

    /**
     * Returns an empty string when the session is not initialised or its current id is null.
     */
    fun getWebAppSessionId(): String =
        eventManager.session.run { if (isSessionInitialised()) currentSessionState.id.orEmpty() else "" }

    /**
     * Both flags are false while screenState holds an error. When it is Empty, loggedInVisible is
     * true exactly when the SDK login state is unavailable, and loggedOutVisible is its inverse.
     * The method reads the SDK's current loginState rather than any emitted value.
     */
    fun updateLoginState() {
        val isUnavailable = lunaSDK.featureFlags.loginState.isUnavailable()
        val menuStateIsEmpty = screenState.value == PageError.Empty
        _loggedInVisible.value = menuStateIsEmpty && isUnavailable
        _loggedOutVisible.value = menuStateIsEmpty && !isUnavailable
    }

    /**
     * Disposes the menu load, logout and login-state subscriptions together, so none of their
     * callbacks run after the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
