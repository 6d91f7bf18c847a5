/*
 * Backs a web-based provider sign-in screen by building a login URL from the remote authentication
 * config plus an advertising id, and by opening code-entry URLs and deep links through the SDK. It
 * maps the sign-in sheet's completion result to an auth state and sends screen, click,
 * authentication and error events to trackers. Auth state is read from one use case and written
 * through another. onCleared resets the written state to Idle.
 */
package com.veltavo.tve.presentation.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.veltavo.android.events.payloads.AuthenticationPayload
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.presentation.viewmodel.CompletionState
import com.veltavo.tve.data.token.TokenManager
import com.veltavo.tve.deeplink.DeeplinkRouter
import com.veltavo.tve.domain.model.AuthState
import com.veltavo.tve.domain.usecases.AuthInteractionUseCase
import com.veltavo.tve.domain.usecases.AuthStatusUseCase
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.eventmanager.TrackerRegistry
import com.veltavo.tve.eventmanager.events.EventFactory
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.authentication.model.AuthenticationEventData
import com.veltavo.tve.eventtracker.click.model.ClickEventPayload
import com.veltavo.tve.eventtracker.error.model.ErrorEventPayload
import com.veltavo.tve.presentation.providers.UserAgentProvider
import com.veltavo.tve.ui.components.utils.ElementType
import com.veltavo.tve.utils.DeepLinkRouter
import io.reactivex.disposables.CompositeDisposable

class WebAuthViewModel(
    private val lunaSDK: LunaComponent,
    private val authInteractionUseCase: AuthInteractionUseCase,
    private val setAuthInteractionUseCase: AuthStatusUseCase,
    private val webAuthTokenPayloadHandler: TokenManager,
    private val deepLinker: DeeplinkRouter,
    private val getConfigUseCase: GetConfigUseCase,
    private val mvpdHeaderInfoProvider: UserAgentProvider,
    private val eventManager: EventTracker,
    private val tveAppAnalytics: TrackerRegistry
) : ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Read from authInteractionUseCase, while setAuthState and onCleared write through
     * setAuthInteractionUseCase instead, so whether writes show up here depends on those two use
     * cases.
     */
    val authInteractionState: LiveData<AuthState>
        get() = authInteractionUseCase.authInteractions

    val loginUrl: LiveData<String>
        get() = loginUrlState

    /**
     * The liveData block runs once the LiveData is first observed, so the config lookup and
     * advertising id append happen then. A missing config or login URL passes an empty string to
     * appendAdvertisingId.
     */
    private val loginUrlState: LiveData<String> =
        liveData {
            val loginUrl = getConfigUseCase.getAuthenticationConfig()?.gauthLoginUrl ?: ""
            val loginUrlWithAdvertisingId = mvpdHeaderInfoProvider.appendAdvertisingId(loginUrl, viewModelScope)
            emit(loginUrlWithAdvertisingId)
        }

    /**
     * Not read or written anywhere in this class, so the screen that holds the view model owns its
     * meaning.
     */
    var authInProgress: Boolean = false

    fun openGauthCode(code: String) {
        // The code is appended directly with no separator or encoding: a base of "x?c=" and code
        // "AB12" opens "x?c=AB12", and a missing config opens just "AB12".
        val loginUrl = (getConfigUseCase.getAuthenticationConfig()?.gauthCodeUrl ?: "") + code
        lunaSDK.featureFlags.openUrl(loginUrl)
    }

    fun openDeepLink(id: String) {
        DeepLinkRouter.routeById(lunaSDK, id, deepLinker)
    }

    fun handleConnectionStatus(status: CompletionState) {
        // The three outcomes map to Completed, Failed, or a client error carrying the sheet's
        // errorType. Because the when is a statement, any other CompletionState subtype changes
        // nothing.
        when (status) {
            is CompletionState.TokenSaved -> {
                setAuthState(AuthState.Completed)
            }
            is CompletionState.Dismissed -> {
                setAuthState(AuthState.Failed)
            }
            is CompletionState.CompletionClientError -> {
                setAuthState(AuthState.AuthInteractionClientError(status.errorType))
            }
        }
    }

    fun setAuthState(state: AuthState) {
        setAuthInteractionUseCase.updateStatus(state)
    }

    fun clearWebAuthToken() {
        webAuthTokenPayloadHandler.clear()
    }

    fun trackScreenView(currentScreenName: String) {
        eventManager.trackScreenView(currentScreenName)
    }

    fun trackAuthAction(actionType: AuthenticationPayload.ActionType, affiliateId: String? = null) {
        eventManager.trackAuthentication(
            AuthenticationEventData(
                actionType = actionType,
                authProviderId = affiliateId
            )
        )
    }

    /**
     * Resetting to Idle means the next sign-in screen does not start from the previous screen's
     * Completed or Failed state.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.clear()
        setAuthInteractionUseCase.updateStatus(AuthState.Idle)
    }

    fun trackCloseClick(isClose: Boolean) {
        // The same string fills both element and targetText, the position is fixed at 0, and the
        // container is the screen name the tracker currently reports.
        val elementType = (if (isClose) ElementType.CLOSE else ElementType.BACKBUTTON).value
        val sectionName = eventManager.getScreenInfo().screenName
        eventManager.trackClickEvent(
            ClickEventPayload(
                locationPosition = 0,
                element = elementType,
                locationContainer = sectionName,
                targetText = elementType
            )
        )
    }

    fun trackError(payload: ErrorEventPayload) {
        eventManager.trackError(payload)
    }

    fun trackProviderSelected(providerName: String) {
        // Goes through the app analytics registry rather than eventManager, sending the event
        // built by createMvpdRemovedEvent.
        tveAppAnalytics.dispatch(
            EventFactory.createMvpdRemovedEvent(
                providerName
            )
        )
    }
}
