/*
 * Wraps the OneTrust headless SDK behind an Rx start call, a consent reader, and pass-throughs for
 * the UI and the listener. configureSdk starts the SDK when the Completable is subscribed.
 * InitCallback reports the outcome both to the emitter and to the initialized flag, which
 * OneTrustManager checks before showing the preference center.
 */
package com.veltavo.tve.onetrust

import androidx.appcompat.app.AppCompatActivity
import com.veltavo.tve.onetrust.OneTrustConfigBuilder.OneTrustConfig
import com.veltavo.tve.onetrust.consents.CategoryConsentStatus
import com.veltavo.tve.onetrust.consents.ConsentGroup
import com.veltavo.tve.onetrust.consents.ConsentStatus
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Public.OTCallback
import com.lansano.otpublishers.headless.Public.OTEventListener
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK
import com.lansano.otpublishers.headless.Public.Response.OTResponse
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import timber.log.Timber

class OneTrustWrapper(private val oneTrustSdk: OTPublishersHeadlessSDK) {

    /**
     * Only InitCallback writes this flag. It stays false until a start succeeds and goes back to
     * false if a start fails.
     */
    private var initialized = false

    val isInitialized: Boolean
        get() = initialized

    fun configureSdk(config: OneTrustConfig?): Completable =
        if (config != null) {
            // create is lazy: startSDK runs on each subscription, not when configureSdk is called,
            // so a second subscription starts the SDK again.
            Completable.create { emitter ->
                oneTrustSdk.startSDK(
                    config.storageLocation,
                    config.domainId,
                    config.languageCode,
                    config.params,
                    InitCallback(this, emitter)
                )
            }
        } else {
            Completable.error(Throwable("Unable to initialise OneTrust SDK - config not set"))
        }

    fun addEventListener(eventListener: OTEventListener) {
        oneTrustSdk.addEventListener(eventListener)
    }

    /**
     * Reads the status of every consent group; a status code without a matching [ConsentStatus] maps to null.
     */
    fun getConsents(): List<CategoryConsentStatus> {
        // Returns one entry per ConsentGroup, in declaration order, each queried by its groupId.
        return ConsentGroup.values().map {
            val consentValue = oneTrustSdk.getConsentStatusForGroupId(it.groupId)
            CategoryConsentStatus(
                it,
                ConsentStatus.values().find { status ->
                    status.value == consentValue
                }
            )
        }
    }

    fun showPreferenceCenter(activity: AppCompatActivity) {
        oneTrustSdk.showPreferenceCenterUI(activity)
    }

    @Instrumented
    private class InitCallback(
        private val wrapper: OneTrustWrapper,
        private val emitter: CompletableEmitter
    ) : OTCallback {

        override fun onSuccess(otSuccessResponse: OTResponse) {
            // The flag is set before onComplete, so code chained after the Completable, such as
            // the manager's deferred second call, already sees isInitialized as true.
            wrapper.initialized = true
            Timber.d("OneTrust : success : ${GsonInstrumentation.toJson(Gson(), otSuccessResponse)}")
            emitter.onComplete()
        }

        override fun onFailure(otErrorResponse: OTResponse) {
            wrapper.initialized = false
            Timber.d("OneTrust : failure : ${GsonInstrumentation.toJson(Gson(), otErrorResponse)}")
            // The error message uses the response's toString, while the log line uses its Gson
            // form.
            emitter.onError(Throwable("Unable to initialise OneTrust SDK - $otErrorResponse"))
        }
    }

    companion object
}
