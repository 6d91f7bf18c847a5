/*
 * Exposes LiveData for a provider-linking onboarding screen, fed by three Rx streams that all join
 * one CompositeDisposable disposed in onCleared. Construction subscribes to Luna availability at
 * once, while loadLinkState and fetchProviders are called later by the UI and each adds its own
 * subscription. Blank welcome text is filled from string resources, and providers are fetched
 * again only until one fetch succeeds. Availability failures reach errorLiveData and analytics,
 * but welcome-state and provider failures are only logged.
 */
package com.veltavo.tve.presentation.viewmodel

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.veltavo.android.events.payloads.ErrorPayload
import com.veltavo.idsgo.R
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.luna.features.LoginFeature
import com.veltavo.tve.domain.model.OnBoardingItem
import com.veltavo.tve.domain.usecases.OnboardingState
import com.veltavo.tve.domain.usecases.OnboardingUseCase
import com.veltavo.tve.eventmanager.componenteventtriggers.ErrorEventListener
import com.veltavo.tve.eventmanager.componenteventtriggers.NoContentErrorEventModel
import com.veltavo.tve.eventtracker.EventTracker
import com.veltavo.tve.eventtracker.browse.model.BrowseEventModel
import com.veltavo.tve.ui.components.utils.BrowseSource
import com.veltavo.tve.ui.components.utils.ErrorCategory
import com.veltavo.tve.ui.components.utils.ErrorCategory2
import com.veltavo.tve.utils.EntitlementGate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

class LinkTvProviderViewModel (
    private val lunaSDK: LunaComponent,
    private val onboardingStateUseCase: OnboardingUseCase,
    private val eventManager: EventTracker,
    private val errorEventTracker: ErrorEventListener
): ViewModel() {

    private val disposables = CompositeDisposable()

    /**
     * Guards fetchProviders: set true only after a successful fetch and false on any failure, so a
     * later call retries. It stays false while a request is in flight, so two quick calls can each
     * start a fetch.
     */
    var isLoaded = false

    private val lunaState = MutableLiveData<Availability?>()
    private val providers = MutableLiveData<List<OnBoardingItem>>()
    private val linkTvProviderState = MutableLiveData<OnboardingState>()
    private val errorLiveData = MutableLiveData<Throwable?>()

    /**
     * Null or blank values fall back to resources: a welcomeBodyMessage of "  " becomes
     * link_tv_provider_body_footer, while non-blank values pass through unchanged.
     */
    private fun withDefaultText(
        context: Context,
        state: OnboardingState
    ): OnboardingState {
        val headerTitle =
            state.welcomeHeaderTitle?.takeIf { it.isNotBlank() }
                ?: context.resources.getString(R.string.link_tv_provider_title)

        val bodyFooter =
            state.welcomeBodyMessage?.takeIf { it.isNotBlank() }
                ?: context.resources.getString(R.string.link_tv_provider_body_footer)

        return state.copy(
            welcomeHeaderTitle = headerTitle,
            welcomeBodyMessage = bodyFooter
        )
    }

    init {
        subscribeToLuna()
    }

    /**
     * Public and also run from init, so each extra call adds another availability subscription
     * beside the first.
     */
    fun subscribeToLuna() {
        lunaSDK.featureFlags
            .observeAvailability()
            .subscribe({
                lunaState.postValue(it)
            }, {
                Timber.e(it)
                // postValue is used because this error path has no observeOn, so the source may
                // fail on any thread.
                errorLiveData.postValue(it)
                trackError(it.message)
            })
            .addTo(disposables)
    }

    /**
     * Reports availability failures as internal content-not-found events, and a null message is
     * sent as an empty string.
     */
    private fun trackError(message: String?) {
        errorEventTracker.onContentNotFound(
            NoContentErrorEventModel(
                actionType = ErrorPayload.ActionType.INTERNAL,
                message = message ?: "",
                typePrefix = ErrorCategory.CAT
            )
        )
    }

    fun getErrorLiveData(): LiveData<Throwable?> {
        return errorLiveData
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }


    /**
     * Typed as MutableLiveData, so callers can also write to providers.
     */
    fun getProviders(): MutableLiveData<List<OnBoardingItem>> = providers
    fun getLinkTvProviderState(): LiveData<OnboardingState> = linkTvProviderState
    fun getLunaState(): LiveData<Availability?> = lunaState

    /**
     * map sits upstream of subscribeOn, so withDefaultText reads resources on the io thread. The
     * state is set on the main thread, and a failure is only logged, leaving any earlier state in
     * place.
     */
    fun loadLinkState(context: Context) {
        onboardingStateUseCase
            .getWelcomeState()
            .map { state ->
                withDefaultText(context, state)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state ->
                    linkTvProviderState.value = state
                },
                { error ->
                    Timber.e(error)
                }
            )
            .addTo(disposables)
    }

    fun fetchProviders() {
        if (!isLoaded) {
            // Catches only exceptions thrown while the chain is built or subscribed; asynchronous
            // failures reach the error callback instead.
            try {
                // Although observeOn comes before subscribeOn, the fetch still subscribes on io
                // and both callbacks run on the main thread.
                onboardingStateUseCase.getNetworkChannels()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ result ->
                        providers.postValue(result)
                        isLoaded = true
                    }, {
                        isLoaded = false
                    })
                    .addTo(disposables)
            } catch (e: Exception) {
                Timber.e(e)
                isLoaded = false
            }

        }
    }

    fun showAuthFlow(context: Context, callbackHandler: LoginFeature.AuthModeLauncher, lifecycleOwner: LifecycleOwner) {
        // The trailing lambda given to EntitlementGate only writes a debug log, and no state in
        // this ViewModel changes.
        EntitlementGate.checkEntitlement(context,
            null,
            lifecycleOwner,
            callbackHandler){ logAuthFlowCompleted() }
    }

    private fun logAuthFlowCompleted() {
        Timber.d("Auth flow completed")
    }

    fun trackWelcomeScreen(contentLoadTime: Long, screenPaintTime: Long) {
        eventManager.trackBrowseEvent(
            BrowseEventModel(
                screenName = BrowseSource.WELCOME.value,
                contentLoadTime = contentLoadTime,
                screenPaintTime = screenPaintTime
            )
        )
    }

    fun onLoginScreenShown() {
        // Sends the welcome browse event, with zero load and paint times, only when the tracker's
        // current screen name equals the login source value.
        if (eventManager.getScreenInfo().screenName == BrowseSource.LOGIN.value) {
            trackWelcomeScreen(0L, 0L)
        }
    }
}
