/*
 * Decides from the feature config whether consent collection applies, starts the OneTrust SDK
 * through the wrapper, and publishes consent snapshots. Config loads reach initSdk through
 * refresh, while showPreferenceCenter can also start the SDK on demand before showing its UI. SDK
 * events come back through ConsentEventListener into handleConsentEvent, which pushes the current
 * consents to a BehaviorSubject and to analytics. All Rx subscriptions are held in one
 * CompositeDisposable, which onDestroy disposes.
 */
package com.veltavo.tve.onetrust

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleOwner
import com.veltavo.luna.LunaComponent
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.veltavo.tve.onetrust.OneTrustConfigBuilder.OneTrustConfig
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.OneTrustConsents
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class OneTrustManager(
    private val lunaSDK: LunaComponent,
    private val oneTrustWrapper: OneTrustWrapper,
    private val oneTrustConfigBuilder: OneTrustConfigBuilder,
    private val oneTrustEventTracker: OneTrustEventTracker,
    private val eventListener: ConsentEventListener,
    private val config: GetConfigUseCase
) : OneTrustConsents {

    private val disposables = CompositeDisposable()
    /**
     * Replays the latest consent list to each new subscriber. It emits nothing until the first
     * consent event or a completed SDK init.
     */
    private val consentsSubject = io.reactivex.subjects.BehaviorSubject.create<List<CategoryConsentStatus>>()

    override val domainId: String
        get() =
            "ca-do-not-sell"

    override val isConsentRequired: Boolean
        get() {
            // Returns false when the features config, its oneTrust entry or the enabled flag is
            // missing.
            return config.featuresConfig?.oneTrust?.enabled ?: false
        }

    override fun refresh() {
        // Each config-loaded emission runs the init check again, so a config that enables OneTrust
        // later starts the SDK at that point.
        config.observeConfigLoaded()
            .subscribe {
                onFeaturesUpdated()
            }.addTo(disposables)
    }

    override fun showPreferenceCenter(activity: AppCompatActivity): Completable {
        return when {
            oneTrustWrapper.isInitialized -> {
                Completable.fromAction {
                    oneTrustWrapper.showPreferenceCenter(activity = activity)
                    oneTrustEventTracker.trackCmpLightView()
                }
            }
            // Registers the listener before starting the SDK. Once the start succeeds, the wrapper
            // flag is already true, so the deferred second call shows the UI. A failed start or a
            // null config ends the Completable with that error instead.
            isConsentRequired -> {
                registerEventListener()
                oneTrustWrapper
                    .configureSdk(buildConfig())
                    .andThen(
                        Completable.defer {
                            // Runs again once the SDK has started, now taking the initialized branch
                            showPreferenceCenter(activity)
                        }
                    )
            }
            else -> Completable.error(Throwable("Unable to initialise OneTrust SDK - consent is enabled"))
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // After dispose, the CompositeDisposable disposes anything added later straight away, so
        // refresh calls made after destruction leave no lasting subscription.
        disposables.dispose()
    }

    override fun getCategoryConsentStatuses(): Observable<List<CategoryConsentStatus>> =
        consentsSubject

    private fun initSdk() {
        oneTrustWrapper
            .configureSdk(buildConfig())
            .subscribe(
                ::onSdkInitComplete,
                ::onSdkInitError
            )
            .addTo(disposables)
    }

    private fun registerEventListener() {
        eventListener.setCallback {
            handleConsentEvent(it)
        }
        oneTrustWrapper.addEventListener(eventListener)
    }

    private fun onSdkInitComplete() {
        Timber.d("OneTrust : init complete")
        handleConsentEvent(OneTrustEvent.INIT_PREFERENCE_CENTER)
    }

    private fun onSdkInitError(throwable: Throwable) {
        Timber.d("OneTrust : sdk init error $throwable")
    }

    private fun handleConsentEvent(event: OneTrustEvent) {
        // For HIDE_PREFERENCE_CENTER, consents are neither read again nor published. Every event,
        // INIT included, still goes to trackConsentClick, which ignores INIT itself.
        if (event != OneTrustEvent.HIDE_PREFERENCE_CENTER) {
            val consents = oneTrustWrapper.getConsents()
            consentsSubject.onNext(
                consents
            )
            oneTrustEventTracker.trackConsents(consents)
        }
        oneTrustEventTracker.trackConsentClick(event)
    }

    private fun getFeatureData(): OTFeatureData? =
        config.featuresConfig?.oneTrust?.payload?.let {
            // Missing payload fields become empty strings, so the builder treats them as set. As a
            // result, buildConfig returns null only when the payload itself is absent.
            OTFeatureData(it.storageLocation.orEmpty(), it.domainId.orEmpty())
        }

    private fun getLanguage(): String = lunaSDK.featureService.languageCode

    private fun buildConfig(): OneTrustConfig? =
        getFeatureData()?.let { featureData ->
            oneTrustConfigBuilder
                .setStorageLocation(featureData.storageLocation)
                .setDomainId(featureData.domainId)
                .setLanguageCode(getLanguage())
                .build()
        }

    private fun onFeaturesUpdated() {
        if (this.isConsentRequired) {
            registerEventListener()
            initSdk()
        }
    }

    internal data class OTFeatureData(
        val storageLocation: String = "",
        val domainId: String = ""
    )

    companion object
}
