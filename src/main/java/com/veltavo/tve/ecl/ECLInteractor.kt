/*
 * Runs a sign-in sequence against the ECL library and reports the outcome through Rx subjects and
 * LiveData. startLogin bootstraps the library and signals authMigrationCompleted. fetchLegacyToken
 * then, if the bootstrap succeeded, gets a device id by anonymous authentication and tries to
 * migrate a legacy token, falling back to SSO when no token resolves. Each attempt ends by pushing
 * a Boolean to authSuccessSubject, recording an AuthEvent in authState and posting tokens, errors
 * or the loading flag with postValue, since the work is subscribed on the io scheduler.
 */
package com.veltavo.tve.ecl

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.common.isNotNull
import com.veltavo.common.isNotNullOrEmpty
import com.veltavo.ecl.ECL
import com.veltavo.luna.utils.SingleLiveEvent
import com.veltavo.tve.domain.usecases.EclAuthUseCase
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.legacymigration.providers.LegacyValueProvider
import com.veltavo.tve.presentation.utils.isTelevision
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import timber.log.Timber

class ECLInteractor(
        private val context: Context,
        private val eclUseCase: EclAuthUseCase,
        private val legacyTokenProvider: LegacyValueProvider,
        private val getConfigUseCase: GetConfigUseCase
) {

    companion object {}

    /**
     * Set only by startLogin's bootstrap; while false, fetchLegacyToken fetches nothing and SSO is
     * reported as failed.
     */
    private var isEclAuthenticated: Boolean = false
    private var legacyDeviceId: String? = null
    /**
     * Emits true once per finished bootstrap, whether it succeeded or failed; as a PublishSubject
     * it does not replay, so late subscribers miss it.
     */
    private val authMigrationCompleted: PublishSubject<Boolean> = PublishSubject.create()
    private val _userToken: MutableLiveData<String> = MutableLiveData()
    /**
     * Assigned in startLogin and read only by fetchLegacyToken while isEclAuthenticated is true,
     * which only startLogin sets, so it is initialized whenever it is read.
     */
    private lateinit var existingToken: String
    private var ssoToken: String? = null
    private val _errorResult: MutableLiveData<ECL.Result<Any>> = MutableLiveData()
    private val _authErrorResult: MutableLiveData<ECL.Result<Any>> = MutableLiveData()
    private val sonicLoginUnavailableEvent = SingleLiveEvent<Unit>()
    /**
     * Receives one Boolean per finished attempt, true only for migration success or an SSO token;
     * no replay.
     */
    private val authSuccessSubject: PublishSubject<Boolean> = PublishSubject.create()
    private val _isLoading: MutableLiveData<Boolean> = MutableLiveData()
    private val _authEvent: SingleLiveEvent<AuthEvent> = SingleLiveEvent()
    private val _authEventSubject: PublishSubject<AuthEvent?> = PublishSubject.create()
    private val _disposables: CompositeDisposable = CompositeDisposable()
    val errorResult: LiveData<ECL.Result<Any>> get() = _errorResult
    val deviceId: String by lazy {
        ECL.getLegacyDeviceId()
    }
    /**
     * Starts as Idle and is overwritten by each later outcome.
     */
    private var authState: AuthEvent = AuthEvent.Idle

    val userToken: LiveData<String>
        get() {
            return _userToken
        }

    fun getAuthMigrationCompleted(): Observable<Boolean> = authMigrationCompleted

    /**
     * Must run before fetchLegacyToken: only a bootstrap response equal to "NoError" enables the
     * legacy path, while any other response or an exception disables it but still signals
     * completion.
     */
    fun startLogin(realm: String, existingToken: String) {
        this.existingToken = existingToken
        eclUseCase.bootstrapAsync(context, realm)
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { response ->
                            isEclAuthenticated = (response == "NoError")
                            authMigrationCompleted.onNext(true)
                        },
                        { error ->
                            Timber.d("ECLInteractor" + error.localizedMessage)
                            isEclAuthenticated = false
                            authMigrationCompleted.onNext(true)
                        }
                )
                .addTo(_disposables)
    }

    private fun performAuthMigration(
            existingToken: String,
            deviceId: String?) {

        eclUseCase.authenticateLegacyAsync(
                existingToken,
                deviceId,
                context.isTelevision()
        )
                .subscribeOn(Schedulers.io())
                .subscribe(
                        { result ->
                            handleAuthMigrationResult(result)
                        },
                        { error ->
                            handleAuthMigrationError(error)
                        }
                )
                .addTo(_disposables)
    }

    private fun startSsoAuthentication() {
        // SSO is tried only after a successful bootstrap on a device the use case reports as
        // SSO-capable; otherwise it fails at once.
        if (isEclAuthenticated && eclUseCase.isSsoDevice()) {
            eclUseCase.authenticateSsoAsync(legacyDeviceId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { result ->
                                val ssoResult = result.success as? ECL.SsoResult
                                if (result.error.isNotNull) {
                                    // Login unavailable posts the dedicated event, while any other
                                    // error goes to _authErrorResult; both emit false.
                                    if (result.error == ECL.Error.SONIC_LOGIN_UNAVAILABLE) {
                                        emitAuthSuccess(false)
                                        sonicLoginUnavailableEvent.postValue(Unit)
                                        setAuthState(AuthEvent.SonicLoginUnavailable)
                                    } else {
                                        emitAuthSuccess(false)
                                        _authErrorResult.postValue(result)
                                        setAuthState(AuthEvent.SSOAuthenticationFailed)
                                    }
                                } else if (ssoResult?.ssoToken != null) {
                                    emitAuthSuccess(true)
                                    val event = AuthEvent.SSOAuthenticationCompleted(
                                            ssoResult.ssoToken,
                                            ssoResult.gauthToken.authzTTL.toLong()
                                    )
                                    _authEvent.postValue(event)
                                    setAuthState(event)

                                    _userToken.postValue(ssoResult.userToken)
                                    ssoToken = ssoResult.ssoToken
                                } else {
                                    // SSO failed, emit false
                                    onSsoAuthenticationFailed()
                                    Timber.d("ECL SSOAuthenticationFailed")
                                }
                            },
                            { error ->
                                onSsoAuthenticationFailed()
                                Timber.d("ECL" + error.localizedMessage)
                            }
                    )
                    .addTo(_disposables)
        } else {
            // Not authenticated or not SSO device, emit false
            onSsoAuthenticationFailed()
        }
    }


    private fun setAuthState(state: AuthEvent) {
        authState = state
    }

    private fun emitAuthSuccess(isSuccess: Boolean) {
        authSuccessSubject.onNext(isSuccess)
    }

    private fun handleAuthMigrationResult(result: ECL.Result<Any>) {
        // Success requires a null error and a payload without the text "errors"; the payload is
        // then cast to String and posted as the new user token.
        if (!result.error.isNotNull && hasNoErrors(result)) {
            emitAuthSuccess(true)
            setAuthState(AuthEvent.MigrationSucceeded)
            val newToken = result.success as String
            _userToken.postValue(newToken)
        } else {
            // Every failure emits false and posts the raw result to errorResult; only the recorded
            // state and the extra event depend on the error.
            if (result.error == ECL.Error.SONIC_LOGIN_UNAVAILABLE) {
                sonicLoginUnavailableEvent.postValue(Unit)
                setAuthState(AuthEvent.SonicLoginUnavailable)
            } else {
                setAuthState(AuthEvent.Failed)
            }
            emitAuthSuccess(false)
            _errorResult.postValue(result)
        }
        // Clears, on every result path, the flag that tryAuthMigration set.
        _isLoading.postValue(false)
    }

    private fun handleAuthMigrationError(error: Throwable?) {
        emitAuthSuccess(false)
        setAuthState(AuthEvent.Failed)
        _isLoading.postValue(false)
        // A thrown exception becomes an UNHANDLED result with no payload, so errorResult observers
        // see the same type as for returned errors.
        _errorResult.postValue(ECL.Result(null, ECL.Error.UNHANDLED))
        Timber.d("ECL" + error?.localizedMessage)

    }

    // A success payload that mentions "errors" is treated as a failed migration
    private fun hasNoErrors(result: ECL.Result<Any>): Boolean {
        // Checks the payload's toString, so a string such as {"errors":[]} returns false and a
        // plain token string returns true.
        return !result.success.toString().contains("errors")
    }

    /**
     * Used for SSO failures without a specific error, and it also posts
     * sonicLoginUnavailableEvent, unlike the branch that posts to _authErrorResult.
     */
    private fun onSsoAuthenticationFailed() {
        emitAuthSuccess(false)
        setAuthState(AuthEvent.SSOAuthenticationFailed)
        sonicLoginUnavailableEvent.postValue(Unit)
    }

    @Deprecated(message = "unused", replaceWith = ReplaceWith(
            "ECL.clearLegacyDeviceId()",
            "com.veltavo.ecl.ECL"))
    fun clearDeviceId() {
        ECL.clearLegacyDeviceId()
    }

    fun fetchLegacyToken() {
        // Without a successful bootstrap, migration is skipped and startSsoAuthentication reports
        // failure at once, since it checks the same flag.
        if (isEclAuthenticated) {
            eclUseCase.authenticateAnonymousAsync(existingToken)
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { result ->
                                val deviceId = if (result.error.isNotNull) null else result.success as String
                                legacyDeviceId = deviceId
                                tryAuthMigration(deviceId)
                            },
                            {
                                // On an exception, the device id from an earlier call is reused,
                                // and it is null if none succeeded.
                                tryAuthMigration(legacyDeviceId)
                            }
                    )
                    .addTo(_disposables)

        } else {
            startSsoAuthentication()
        }
    }

    private fun tryAuthMigration(deviceId: String?) {
        val featuresConfig = getConfigUseCase.featuresConfig
        // A missing config or flag counts as disabled; the flag is passed to legacyTokenProvider
        // when the token is resolved.
        val isAuthMigrationEnabled = featuresConfig?.enableAuthMigration ?: false

        val token = legacyTokenProvider.resolveValue(isAuthMigrationEnabled)
        // A null or empty token skips migration and goes to SSO; otherwise loading stays true
        // until a migration handler clears it.
        if (token.isNotNullOrEmpty) {
            _isLoading.postValue(true)
            performAuthMigration(token, deviceId)
        } else {
            // No token, start SSO authentication
            startSsoAuthentication()
        }

    }

    fun getAuthSuccessObservable(): Observable<Boolean> = authSuccessSubject

    val isLoading: LiveData<Boolean> get() = _isLoading
    fun getAuthState(): AuthEvent {
        return authState
    }
}
