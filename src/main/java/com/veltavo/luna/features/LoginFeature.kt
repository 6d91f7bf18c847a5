/*
 * Fronts the login use cases for callers. Login state is read or observed through two use cases,
 * web-auth sign-in inputs are kept in an ItemsStore, and the token is replaced through a
 * token-update use case. Sign-in screens open either through LunaWebAuthActivity or through the
 * AuthModeLauncher held in the feature's Config. launchAuthMode does nothing until the feature is
 * initialized, while buildWebAuthCompletable reads config with no such check, so a Config must be
 * in place before its Completable is subscribed.
 */
package com.veltavo.luna.features

import android.content.Context
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.domain.models.ItemsStore
import com.veltavo.luna.domain.usecases.login.ClearSessionUseCase
import com.veltavo.luna.domain.usecases.login.GetAuthStateUseCase
import com.veltavo.luna.domain.usecases.login.GetUserLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.LoginUseCase
import com.veltavo.luna.domain.usecases.login.LogoutUseCase
import com.veltavo.luna.domain.usecases.login.ObserveLoginStateUseCase
import com.veltavo.luna.domain.usecases.login.PurchaseLoginSyncUseCase
import com.veltavo.luna.domain.usecases.login.RefreshSessionUseCase
import com.veltavo.luna.domain.usecases.login.SignInUseCase
import com.veltavo.luna.domain.usecases.login.SignOutUseCase
import com.veltavo.luna.domain.usecases.login.SignUpUseCase
import com.veltavo.luna.domain.usecases.login.UpdateUserTokenUseCase
import com.veltavo.luna.features.analytics.UserAnalyticsFeature
import com.veltavo.luna.presentation.LunaWebAuthActivity
import com.veltavo.luna.presentation.viewmodel.ScreenState
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Handles authentication state, login/logout operations, and session management.
 * It holds use cases for various authentication mechanisms, including ARKOSE, reCAPTCHA,
 * and Adobe tokens.
 *
 * This feature is responsible for reacting to authentication changes and providing
 * information about the user's login status.
 */
class LoginFeature(
    private val observeUserLoginStateUseCase: ObserveLoginStateUseCase,
    private val getUserLoginStateUseCase: GetUserLoginStateUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val restorePurchaseLoginUseCase: PurchaseLoginSyncUseCase,
    private val userAnalyticsFeature: UserAnalyticsFeature,
    private val linkDeviceUseCase: GetAuthStateUseCase,
    private val lunaPreferences: ItemsStore,
    private val arkoseAuthenticationUseCase: SignInUseCase,
    private val reCaptchaAuthenticationUseCase: SignUpUseCase,
    private val basicAuthenticationUseCase: SignOutUseCase,
    private val updateUserTokenUseCase: UpdateUserTokenUseCase,
    private val loginWithGoogleOAuthTokenUseCase: LoginUseCase,
    private val updateAdobeSubjectTokenUseCase: ClearSessionUseCase?,
    private val getAdobeSubjectTokenUseCase: RefreshSessionUseCase?,
) : BaseFeature<LoginFeature.Config>() {
    /**
     * The state is read afresh from the use case on every access, and nothing is cached here.
     */
    val loginState: Availability
        get() = getUserLoginStateUseCase.getLoginState()

    fun observeLoginState(): Observable<Availability> = observeUserLoginStateUseCase.observeLoginState()

    fun getAvailability(): Availability = loginState

    /**
     * Each call fetches the login state again and returns its isLoggedIn flag.
     */
    fun isAuthenticated(): Boolean = loginState.isLoggedIn

    fun observeAvailability(): Observable<Availability> = observeLoginState()

    /** Replaces the stored user token (an empty one signs the user out). */
    fun setToken(token: String) = updateSonicToken(token)

    /** Points the web sign-in ([LunaWebAuthActivity]) at [url]. */
    fun openUrl(url: String) = updateWebAuthLoginUrl(url)

    /**
     * When the state is Unavailable, this returns the logout Completable. Any other state builds
     * the web-auth Completable, which opens a sign-in screen only when subscribed.
     */
    fun loginOrWebAuth(context: Context): Completable =
        if (getUserLoginStateUseCase.getLoginState() == Availability.Unavailable) {
            logoutUseCase.logout()
        } else {
            buildWebAuthCompletable(context)
        }

    /**
     * Both the login URL, stored through setSelectedSubtitle, and the token payload, stored
     * through setPrimaryLabel, must be non-blank. For example, a URL with a blank payload gives
     * false.
     */
    private fun hasWebAuthCredentials(): Boolean {
        val hasLoginUrl = lunaPreferences.getSelectedSubtitle().isNotBlank()
        val hasPayload = lunaPreferences.getPrimaryLabel().isNotBlank()

        return hasLoginUrl && hasPayload
    }

    /**
     * fromAction defers the work, so the credential check and the launch happen at subscription
     * time rather than when the Completable is built.
     */
    private fun buildWebAuthCompletable(context: Context): Completable =
        Completable
            .fromAction {
                // With stored credentials, the web-auth activity opens in Loading. Otherwise the
                // configured launcher receives Loading.
                if (hasWebAuthCredentials()) {
                    LunaWebAuthActivity.start(context, ScreenState.Loading)
                } else {
                    config.callbackHandler.launch(context, ScreenState.Loading)
                }
            }
    fun launchAuthMode(
        context: Context,
        authMode: ScreenState,
    ) {
        // Before initialization the call is ignored silently: nothing launches and nothing is
        // reported.
        if (isInitialized) {
            config.callbackHandler.launch(context, authMode)
        }
    }

    /** Opens the app's sign-in in [authMode] (the player's TV-provider sign-in). */
    fun navigate(context: Context, authMode: ScreenState) = launchAuthMode(context, authMode)

    /**
     * hasWebAuthCredentials reads this value back. A blank URL makes the web-auth path fall back
     * to the configured launcher.
     */
    fun updateWebAuthLoginUrl(webAuthLoginUrl: String) {
        lunaPreferences.setSelectedSubtitle(webAuthLoginUrl)
    }

    /**
     * The payload is the second value that hasWebAuthCredentials requires to be non-blank.
     */
    fun updateWebAuthTokenPayload(webAuthTokenPayload: String) {
        lunaPreferences.setPrimaryLabel(webAuthTokenPayload)
    }

    /**
     * setToken forwards here, and the token reaches the update use case unchanged.
     */
    fun updateSonicToken(sonicToken: String) {
        updateUserTokenUseCase.updateToken(sonicToken)
    }

    /**
     * callbackHandler is a var, so the launcher can be replaced after the Config is built. Both
     * launch paths read it at call time.
     */
    data class Config(var callbackHandler: AuthModeLauncher)

    /**
     * Receives the context and ScreenState for every sign-in launch that LunaWebAuthActivity does
     * not handle.
     */
    interface AuthModeLauncher {
        fun launch(
            context: Context,
            authMode: ScreenState,
        )
    }
}
