/*
 * Holds the state for a web-based login screen. It picks the login URL from stored preferences by
 * launch mode, passes HTTP auth credentials to a WebView handler, and turns the stored user token
 * into a javascript: URL for the page. Errors go to one of two LiveData streams chosen by
 * nativeAuth. A received token is saved and announced through completionState. Once
 * injectTokenData runs, reportErrorIfPathMatches stops reporting.
 */
package com.veltavo.luna.presentation.viewmodel

import android.webkit.HttpAuthHandler
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.usecases.login.GetUserTokenUseCase
import com.veltavo.luna.domain.usecases.login.ObserveLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.UpdateUserTokenUseCase
import com.veltavo.luna.features.NavigationFeature
import com.veltavo.luna.templateengine.ContentLinkType
import com.veltavo.luna.templateengine.Navigation
import com.veltavo.luna.templateengine.PageLoadRequest
import com.veltavo.luna.utils.isNotBlank
import com.veltavo.luna.utils.isValidUrl
import com.veltavo.luna.utils.toLiveData
import timber.log.Timber

internal class AuthViewModel(
    observeUserLoginStateUseCase: ObserveLoginStateUseCase,
    private val getUserTokenUseCase: GetUserTokenUseCase,
    private val updateUserTokenUseCase: UpdateUserTokenUseCase,
    private val lunaPreferences: ItemsStore,
    private val navigationFeature: NavigationFeature
) : ViewModel() {

    companion object

    /**
     * Set only by injectTokenData and never cleared here; while it is true, path-matched errors
     * are ignored.
     */
    private var tokenInjected: Boolean = false

    /**
     * Must be assigned before getAuthUrl or reportErrorIfPathMatches is called, or the lateinit
     * access throws.
     */
    internal lateinit var authLaunchMode: ScreenState
    /**
     * Decides which error stream postError writes to: authErrorMessage when true, errorMessage
     * otherwise.
     */
    internal var nativeAuth: Boolean = false
    internal var httpAuthUsername: String? = null
    internal var httpAuthPassword: String? = null

    private val _loggedIn: MutableLiveData<Boolean> = MutableLiveData()
    val loggedIn: LiveData<Boolean> get() = _loggedIn

    val loginState: LiveData<Availability> = observeUserLoginStateUseCase.observeLoginState().toLiveData()

    val completionState = MutableLiveData<CompletionState>()

    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> get() = _errorMessage
    private val _authErrorMessage = MutableLiveData<String>()
    val authErrorMessage: LiveData<String> get() = _authErrorMessage

    private val _tokenScript = MutableLiveData<String>()
    val tokenScript: LiveData<String> get() = _tokenScript

    /**
     * Evaluated on the first isAuthReady call and then cached, so both credentials must be set
     * before that call; later changes to them do not change the result.
     */
    private val authReady = lazy { isNotBlank(httpAuthUsername) && isNotBlank(httpAuthPassword) }

    init {
        // Starts as true and is set to false by injectTokenData.
        _loggedIn.value = true
    }

    internal fun validateUrl(urlStr: String) {
        val isValidUrl = urlStr.isValidUrl()
        if (!isValidUrl) {
            reportError(urlStr)
        }
    }

    internal fun isAuthReady(): Boolean = authReady.value

    internal fun getAuthUrl(): String = when (authLaunchMode) {
        is ScreenState.Loading -> lunaPreferences.getSelectedSubtitle()
        is ScreenState.Empty -> lunaPreferences.getTertiaryLabel()
    }

    /**
     * Uses postValue, so it may be called from any thread; a null errorType is posted as is.
     */
    internal fun postError(errorType: String?) {
        if (nativeAuth) {
            _authErrorMessage.postValue(errorType)
        } else {
            _errorMessage.postValue(errorType)
        }
    }

    internal fun reportError(errorType: String) {
        Timber.e(errorType)
        postError(errorType)
    }

    internal fun navigateToAlias(alias: String) {
        navigationFeature.navigate(
            PageLoadRequest(navigation = Navigation.Direct, pageName = alias, contentLinkType = ContentLinkType.ALIAS)
        )
    }

    internal fun proceedHttpAuth(handler: HttpAuthHandler?) {
        // With a null handler or missing credentials nothing is called, so the request is neither
        // proceeded nor cancelled here.
        if (isAuthReady()) { handler?.proceed(httpAuthUsername, httpAuthPassword) }
    }

    internal fun onTokenReceived(token: String) {
        updateUserTokenUseCase.updateToken(token)
        completionState.postValue(CompletionState.TokenSaved)
    }

    internal fun reportErrorIfPathMatches(errorPath: String, errorType: String) {
        // The isNotEmpty guard is needed because an empty path is contained in every URL. Example:
        // with errorPath "/login" and an auth URL containing "/login", the error is reported only
        // before the token was injected.
        if (!tokenInjected && errorPath.isNotEmpty() && getAuthUrl().contains(errorPath)) {
            reportError(errorType)
        }
    }

    internal fun injectTokenData() {
        tokenInjected = true
        _loggedIn.value = false
        // Example: token abc and primary label xyz give javascript:
        // window.embed__setTokenData('abc', 'xyz'); a blank label drops the second argument.
        val jsArgs = listOfNotNull(
            "'${getUserTokenUseCase.getToken()}'",
            lunaPreferences.getPrimaryLabel().ifBlank { null }?.let { "'$it'" }
        )
        // Uses value rather than postValue, so this must run on the main thread.
        _tokenScript.value = "javascript: window.embed__setTokenData(%s);"
            .format(jsArgs.joinToString(", "))
    }
}
