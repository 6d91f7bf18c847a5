/*
 * Collects advertising, session, login and consent data from several RxJava streams and
 * republishes each value as an AdTechState on one coroutine flow. start opens every subscription,
 * each handler maps its input to one AdTechState subclass, and publishState hands it to a shared
 * MutableSharedFlow that collectors read through state. The flow has no replay, so a collector
 * only sees states published after it starts collecting; the reset user state and early stream
 * values reach only collectors already present.
 */
package com.veltavo.tve.adtech.publishers

import com.veltavo.adtech.common.extensions.toBooleanOrNull
import com.veltavo.adtech.common.extensions.toNonBlankString
import com.veltavo.adtech.sdk.defaultsdk.SessionState2
import com.veltavo.luna.LunaComponent
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.adtech.AdTechConsentMapper
import com.veltavo.tve.adtech.PrivacyStringProvider
import com.veltavo.tve.adtech.state.AdTechState
import com.veltavo.tve.data.model.events.AmazonAdClientInfo
import com.veltavo.tve.data.model.events.DiscoveryEventTracker
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.OneTrustConsents
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import com.veltavo.utils.addToComposite
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import timber.log.Timber

@Instrumented
class AdTechPublisherImpl(
    private val lunaSDK: LunaComponent,
    private val advertisingIdUtils: AdvertisingIdProvider,
    private val discoveryEventTracker: DiscoveryEventTracker,
    private val oneTrustManager: OneTrustConsents,
    private val preferencesDataSource: PrivacyStringProvider
) : AdTechPublisher, KoinComponent {

    private val disposables = CompositeDisposable()
    /**
     * Default MutableSharedFlow has no replay and no extra buffer, so emit waits until every
     * active collector has taken the value and drops the value when none are collecting.
     */
    private val stateFlow = MutableSharedFlow<AdTechState>()
    override val state: Flow<AdTechState>
        get() = stateFlow

    private fun resetUserState() {
        publishState(AdTechState.UserUpdate(SessionState2.Session.User(false, false, null, null)))
    }

    /**
     * Each call starts a fresh coroutine on the Default dispatcher, so callers, including Rx
     * callbacks, never block while emit waits for slow collectors; separate calls run
     * independently of one another.
     */
    private fun publishState(state: AdTechState) {
        CoroutineScope(Dispatchers.Default).launch {
            stateFlow.emit(state)
        }
    }

    /**
     * Every call subscribes to all five streams again, so calling start twice delivers each stream
     * value twice.
     */
    override fun start() {
        subscribeAdvertisingInfo()
        // Publishes a User with both flags false and the other two fields null as the starting
        // user state.
        resetUserState()
        subscribeLoginState()
        subscribeSessionId()
        subscribeCollectionId()
        subscribeOneTrustMetadata()
    }

    private fun subscribeAdvertisingInfo() {
        advertisingIdUtils.adInfoStream
            .subscribe(::handleAdvertisingInfo)
            .addToComposite(disposables)
    }

    /**
     * Takes Any because the stream carries either Amazon or Google Play Services ad info; a value
     * of any other type makes the cast below throw ClassCastException.
     */
    private fun handleAdvertisingInfo(advertisingInfo: Any) {
        val (advertisingId, isLimitAdTracking) = when (advertisingInfo) {
            is AmazonAdClientInfo -> Pair(
                advertisingInfo.advertisingId,
                advertisingInfo.isLimitAdTrackingEnabled
            )
            // Anything that is not Amazon ad info is expected to be Google Play Services ad info
            else -> {
                val info = advertisingInfo as AdvertisingIdClient.Info
                Pair(
                    info.id,
                    info.isLimitAdTrackingEnabled
                )
            }
        }

        publishState(AdTechState.AdvertisingIdUpdate(advertisingId.toNonBlankString()))

        // The single limit-ad-tracking flag feeds both LimitAdTrackingUpdate and UserOptOutUpdate,
        // so the two always carry the same value.
        publishState(AdTechState.LimitAdTrackingUpdate(isLimitAdTracking.toBooleanOrNull()))

        publishState(AdTechState.UserOptOutUpdate(isLimitAdTracking.toBooleanOrNull()))
    }

    private fun subscribeCollectionId() {
        discoveryEventTracker.observeCollectionIdUpdate()
            .subscribe(::handleCollectionId)
            .addToComposite(disposables)
    }

    private fun handleCollectionId(collectionId: String) {
        publishState(AdTechState.CollectionIdUpdate(collectionId.toNonBlankString()))
    }

    private fun subscribeLoginState() {
        lunaSDK.featureFlags.observeAvailability()
            .subscribe(::handleLoginState)
            .addToComposite(disposables)
    }

    private fun handleLoginState(availability: Availability) {
        publishState(AdTechState.IsLoggedInUpdate(availability.isUnavailable().toBooleanOrNull()))
    }

    private fun subscribeOneTrustMetadata() {
        oneTrustManager.getCategoryConsentStatuses()
            .subscribe(::handleOneTrustMetadata)
            .addToComposite(disposables)
    }

    /**
     * The TCF and US privacy strings are read each time a consent list arrives, so a change to
     * them is only published with the next consent-status emission.
     */
    private fun handleOneTrustMetadata(consentsStatus: List<CategoryConsentStatus>) {
        val consents = AdTechConsentMapper.buildAdTechConsent(
            consentsStatus,
            preferencesDataSource.getTcfString(),
            preferencesDataSource.getUsPrivacyString()
        )

        // The JSON is built before Timber.d is called, so serialisation runs whether or not any
        // logging tree is planted.
        Timber.d(
            "OneTrust : AD_TECH_ONE_TRUST : " +
                    GsonInstrumentation.toJson(Gson(), consents)
        )

        publishState(
            AdTechState.OneTrustMetadataUpdate(consents)
        )
    }

    private fun subscribeSessionId() {
        discoveryEventTracker.observeSessionIdUpdate()
            .subscribe(::handleSessionId)
            .addToComposite(disposables)
    }

    private fun handleSessionId(sessionId: String) {
        publishState(AdTechState.SessionIdUpdate(sessionId.toNonBlankString()))
    }
}
