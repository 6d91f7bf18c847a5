/*
 * Drives the splash screen from start-up to a ready account or an error. initializeSdk starts the
 * session only when config is not loaded yet, then loadUserAccount checks for a forced update and
 * reads the first availability emission. Signed-in accounts may pass through SSO re-authentication
 * first; anonymous ones start the ECL login, whose streams lead to a user-token check. Results
 * reach LiveData only through splashScreenTimer callbacks measured from startTime, so
 * initializeSdk must run first. Rx subscriptions share one CompositeDisposable that onCleared
 * disposes, and stream failures go to displayError.
 */
package com.veltavo.tve.presentation.viewmodel

import android.content.Context
import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.BooleanFlags
import com.veltavo.tve.data.model.ErrorStatusModel
import com.veltavo.tve.data.model.Versions
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.domain.model.OnBoardingItem
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.domain.usecases.OnboardingUseCase
import com.veltavo.tve.domain.usecases.PipConfigUseCase
import com.veltavo.tve.domain.usecases.RefreshContentUseCase
import com.veltavo.tve.domain.usecases.SplashEventTracker
import com.veltavo.tve.domain.usecases.SplashUserTokenUseCase
import com.veltavo.tve.ecl.ECLInteractor
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.LunaSessionInitializer
import com.veltavo.tve.presentation.ScreenState
import com.veltavo.tve.presentation.SsoViewModel
import com.veltavo.tve.presentation.TimerBase
import com.veltavo.tve.presentation.utils.toErrorStatus
import com.veltavo.tve.provider.VersionGate
import com.veltavo.tve.sso.SsoReauthTimer
import com.veltavo.tve.ui.components.factories.splash.UpdateLauncher
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.ui.components.utils.ErrorCategory3
import com.veltavo.tve.ui.components.utils.ErrorLayout
import com.veltavo.tve.utils.ErrorMapper
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventData
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.eventmanager.events.EventFactory
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

/**
 * coroutineContext is used only for the PiP lookup in processLoginResult, while
 * loadExploreMoreTile launches on Dispatchers.IO directly.
 */
class SplashViewModel(
    private val lunaSDK: LunaComponent,
    private val splashScreenTimer: TimerBase,
    private val getSplashScreenUserTokenState: SplashUserTokenUseCase,
    private val lunaSdkInitializer: LunaSessionInitializer,
    private val onBoardingStateUseCase: OnboardingUseCase,
    private val eclInteractor: ECLInteractor,
    private val getConfigUseCase: GetConfigUseCase,
    private val versionName: String = "3.58.0",
    private val ssoReAuthManager: SsoReauthTimer,
    private val splashScreenSharedPreferences: SplashScreenSharedPreferences,
    private val eventManager: EventTracker,
    private val isPipEnabled: PipConfigUseCase,
    private val coroutineContext: CoroutineContext,
    private val errorEventTracker: ErrorEventListener,
    private val exploreMoreTileUseCase: RefreshContentUseCase,
    private val tveAppAnalytics: TrackerRegistry,
    private val partnerLogoHandler: SsoViewModel,
    private val updateBrowseInfoUseCase: SplashEventTracker,
    private val forceUpdateProvider: VersionGate,
    private val splashButtonHandler: UpdateLauncher
) : ViewModel(), KoinComponent {

    /**
     * While false, setLoggedIn also starts the onboarding load whenever config is already loaded.
     */
    private var hasCheckedVersion = false
    /**
     * Set by initializeSdk; getElapsedTime hands it to the timer with the current time, so it must
     * be set before setAccount or setLoggedIn run.
     */
    private var startTime = 0L

    /**
     * Written only inside setAccount's timer callback, just before uiState becomes Loaded.
     */
    private val _account = SingleLiveEvent<Availability>()

    /**
     * Holds the loggedIn flag passed to setLoggedIn, not a spinner state; the Loading screen state
     * lives in _uiState instead.
     */
    private val _loading = MutableLiveData<Boolean>()

    /**
     * Moves from Starting to Loading, then to Loaded, UpdateRequired, or whatever state
     * ErrorMapper derives from a failure.
     */
    private val _uiState = MutableLiveData<ScreenState>(ScreenState.Starting)

    private val disposables = CompositeDisposable()

    /**
     * Filled with postValue because its subscription never switches to the main thread.
     */
    private val onBoardingListBinder = MutableLiveData<List<OnBoardingItem>>()

    private val _error = SingleLiveEvent<ErrorStatusModel>()

    val loading: LiveData<Boolean>
        get() = _loading

    val error: LiveData<ErrorStatusModel>
        get() = _error

    val uiState: LiveData<ScreenState>
        get() = _uiState

    val account: LiveData<Availability>
        get() = _account

    fun getVersions(): Versions? {
        return getConfigUseCase.versions
    }

    /**
     * Falls back to white both when versions or textColor is null and when parseColor throws on a
     * malformed string such as "white-ish".
     */
    fun getTextColor(): Int {
        val splashColor = try {
            val versions = getVersions()
            Color.parseColor(versions?.textColor ?: "#FFFFFF")
        } catch (e: Exception) {
            Color.parseColor("#FFFFFF")
        }
        return splashColor
    }

    /**
     * Whatever remainingTime computes from startTime and now becomes the delay argument for
     * startTimer in setAccount and setLoggedIn.
     */
    fun getElapsedTime(): Long {
        val endTime = System.currentTimeMillis()
        return splashScreenTimer.remainingTime(startTime, endTime)
    }

    /**
     * Loading state and startTime are set before branching, so both paths are timed from this
     * call; with config already loaded the session is not initialized again.
     */
    fun initializeSdk(brand: String, url: String, product: String, config: String, clientId: String, deviceId: String) {
        updateLoadingState()
        startTime = System.currentTimeMillis()
        if(!getConfigUseCase.isConfigLoaded()){
            initLunaSdk(brand, url, product, config, clientId, deviceId)
        }else{
            loadUserAccount()
        }
    }

    /**
     * The subscription is added to disposables so onCleared cancels a pending session start;
     * success moves straight on to loadUserAccount.
     */
    fun initLunaSdk(brand: String, url: String, product: String, config: String, clientId: String, deviceId: String) {
        lunaSdkInitializer.initializeSession(brand, url, product, config, clientId, deviceId).subscribe({
            loadUserAccount()
        }, {
            displayError(it)
        }).let {
            disposables.add(it)
        }
    }

    fun loadUserAccount() {
        // The update check runs before any account lookup, so a required update ends the flow here
        // and loadExploreMoreTile is never reached.
        if (forceUpdateProvider.isUpdateRequired()) {
            _uiState.value = ScreenState.UpdateRequired
            return
        }

        // take(1) means only the first login-state emission is handled. Later changes of the
        // login state do not re-enter this flow.
        val am = lunaSDK.featureFlags.observeAvailability().take(1L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                handleAccountResult(it)
            }, {
                displayError(it)
            })
        disposables.add(am)
    }

    private fun handleAccountResult(result: Availability) {
        // A signed-in account (luna: isLoggedIn, the Unavailable state) goes on with that account;
        // an anonymous one goes through the TV-provider sign-in first.
        if (result.isLoggedIn) {
            // The force-refresh flag is marked done before the request; on success completeReAuth
            // restarts the re-auth timer and processes the result, otherwise continueWithAccount
            // publishes the account without the PiP check.
            if (ssoReAuthManager.autoReauthEnabled) {
                splashScreenSharedPreferences.setSsoForceRefreshOnUpgradeDone(true)
                ssoReAuthManager.requestReauthentication(
                    true,
                    { completeReAuth(result) },
                    { continueWithAccount() })
            } else {
                processLoginResult(result, null)
            }
        } else {
            fetchUserToken()
        }
        // Runs for both branches, alongside whichever sign-in path was started.
        loadExploreMoreTile()
    }

    private fun completeReAuth(result: Availability) {
        ssoReAuthManager.setAutoSSOReAuthenticationTimer()
        processLoginResult(result, null)
    }

    private fun continueWithAccount() {
        // Re-reads availability at this moment rather than reusing the emitted result.
        setAccount(lunaSDK.featureFlags.getAvailability())
    }

    fun loadExploreMoreTile() {
        // Tied to viewModelScope, so it is cancelled when the ViewModel is cleared, independently
        // of disposables.
        viewModelScope.launch(Dispatchers.IO) {
            exploreMoreTileUseCase.refresh()
        }
    }

    fun loadOnBoardingList() {
        // Automation builds skip onboarding entirely; errors are only logged, so a failed load
        // leaves the list unset without an error screen.
        if (BooleanFlags.IS_AUTOMATION_BUILD) return
        onBoardingStateUseCase.getNetworkChannels()
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    onBoardingListBinder.postValue(it)
                },
                {
                    Timber.e(it)
                }
            ).let {
                disposables.add(it)
            }
    }

    fun observeUserAuthorization() {
        eclInteractor.getAuthSuccessObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                // Only a false value leads on to checkUserTokenState; true values end here.
                handleUnauthenticated(it)
            }.let {
                disposables.add(it)
            }
    }

    fun bindSplashButtons(context: Context?) {
        // A null context does nothing.
        context?.let {
            splashButtonHandler.launch(it)
        }
    }

    fun processLoginResult(account: Availability?, loggedIn: Boolean?) {
        // The PiP check is launched first and runs asynchronously, so it may finish after the
        // account is published.
        viewModelScope.launch(coroutineContext) {
            checkUserState()
        }
        // account wins: if both arguments are non-null only setAccount runs, and if both are null
        // only the PiP check happens.
        account?.let {
            setAccount(it)
        } ?: loggedIn?.let {
            setLoggedIn(it)
        }
    }

    suspend fun checkUserState() {
        // runCatching swallows any exception from the lookup or the PiP call, so a failure
        // here never reaches displayError.
        runCatching {
            // A failed PiP lookup turns PiP off
            isPipEnabled.isPipEnabled().fold(
                onSuccess = { lunaSDK.pictureInPictureFeature.setPipEnabled(it) },
                onFailure = { lunaSDK.pictureInPictureFeature.setPipEnabled(false) }
            )
        }
    }

    fun trackSplashBrowse(numOfColumns: Long, orientation: Long) {
        // Tags the browse event with the SPLASH source so it is told apart from other screens.
        eventManager.trackBrowseEvent(BrowseEventModel(BrowseSource.SPLASH.value, numOfColumns, orientation))
    }

    /** The name the splash screen reports authentication results under. */
    fun trackAuthentication(actionType: AuthenticationPayload.ActionType, message: String? = null) =
        trackAuthenticationEvent(actionType, message)

    fun trackAuthenticationEvent(actionType: AuthenticationPayload.ActionType, message: String? = null) {
        // Both trackAuthentication and this method end in the same eventManager call with the
        // message as given, null included.
        eventManager.trackAuthentication(AuthenticationEventData(actionType, message))
    }

    fun sendEclEvent() {
        // The partner handler's subtitle is sent as the event's value.
        tveAppAnalytics.dispatch(
            EventFactory.createMvpdAddedEvent(partnerLogoHandler.subtitle)
        )
    }

    fun updateLoadingState() {
        _uiState.value = ScreenState.Loading
    }

    fun setAccount(account: Availability) {
        val elapsedTime = getElapsedTime()
        // The account is set before uiState turns Loaded, so observers reacting to Loaded find the
        // account already present.
        splashScreenTimer.startTimer(elapsedTime) {
            _account.value = account
            _uiState.value = ScreenState.Loaded
        }
    }

    fun setLoggedIn(loggedIn: Boolean) {
        val elapsedTime = getElapsedTime()
        splashScreenTimer.startTimer(elapsedTime) {
            _uiState.value = ScreenState.Loaded
            _loading.value = loggedIn
        }
        // This check runs at once, not inside the timer callback, so onboarding loading can start
        // before the screen shows Loaded.
        if (!hasCheckedVersion && getConfigUseCase.isConfigLoaded()) {
            loadOnBoardingList()
        }
    }

    fun fetchUserToken() {
        // observeLoginState subscribes before startLogin and observeUserAuthorization after it;
        // the "go" string and SDK token are passed as they stand.
        observeLoginState()
        eclInteractor.startLogin("go", lunaSDK.featureService.getToken())
        observeUserAuthorization()
    }

    fun observeLoginState() {
        eclInteractor.getAuthMigrationCompleted()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                handleNotLoggedIn(it)
            }, {
                displayError(it)
            }
            ).let {
                disposables.add(it)
            }
    }

    private fun handleNotLoggedIn(loading: Boolean) {
        // Decides from the availability at call time, not from the emitted value, and fetches the
        // legacy token only for a still-anonymous user.
        if (!lunaSDK.featureFlags.getAvailability().isLoggedIn) {
            eclInteractor.fetchLegacyToken()
        }
    }

    private fun handleUnauthenticated(loggedIn: Boolean) {
        if (!loggedIn) {
            checkUserTokenState()
        }
    }

    fun checkUserTokenState() {
        getSplashScreenUserTokenState.getUserTokenState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({
                // The emitted Boolean becomes the loggedIn argument, so this path always ends in
                // setLoggedIn rather than setAccount.
                processLoginResult(null, it)
            }, {
                displayError(it)
            }).let {
                disposables.add(it)
            }
    }

    fun flushEvents() {
        eventManager.flushEvents()
    }

    override fun onCleared() {
        super.onCleared()
        // Cancels every Rx subscription added above; viewModelScope coroutines are cancelled by
        // the ViewModel itself.
        disposables.dispose()
    }

    fun displayError(error: Throwable) {
        // Both LiveData values come from the same Throwable, with the screen state set before the
        // error event.
        _uiState.value = ErrorMapper.toScreenState(error)
        _error.value = toErrorStatus(error)
    }

    fun trackError(errorStatusModel: ErrorStatusModel, errorText: String, ctas: List<ErrorPayload.ErrorCTA>?) {
        // An empty errorText falls back to the model's description, so "" reports description
        // while "Try later" is sent unchanged.
        val errorMessage = if (errorText.isEmpty()) {
            errorStatusModel.description
        } else {
            errorText
        }
        // Every call reports a user-facing, fullscreen, general API error with the numeric status
        // code turned into text.
        errorEventTracker.sendErrorPayload(
            ErrorEventPayload(
                actionType = ErrorPayload.ActionType.USER_FACING,
                typePrefix = ErrorCategory3.GENERAL.value,
                typePostfix = ErrorCategory2.APIERROR.value,
                code = errorStatusModel.statusCode.toString(),
                name = errorStatusModel.category,
                display = ErrorLayout.FULLSCREEN.value,
                message = errorMessage,
                errorActions = ctas,
                isErrorDisplayed = true
            )
        )
    }

    companion object
}
