package com.pelmera.psm.ad

import com.pelmera.psm.ad.api.AdApi
import com.pelmera.psm.identity.IdentitySdk
import com.pelmera.psm.privacy.PrivacySdk
import com.pelmera.psm.utility.ConfigRepository
import com.pelmera.psm.utility.api.RetrofitRepository
import com.pelmera.psm.utility.data.AdvertisingIdProvider
import com.pelmera.psm.utility.data.DeviceDataCollector
import com.pelmera.psm.utility.instrumentation.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.Response

/**
 * LiveRamp Tracker
 *
 * This class is responsible for taking in analytic repository and sending out LiveRamp events.
 */
internal class LiveRampTracker(
    private val privacySdk: PrivacySdk,
    identitySdk: IdentitySdk,
    private val analyticsRepository: DeviceDataCollector,
    private val logger: Logger,
    advertisingIdRepository: AdvertisingIdProvider,
    private val retrofitRepository: RetrofitRepository,
    private val configRepository: ConfigRepository,
    sdkScope: CoroutineScope
) {
    private val identityId = identitySdk.identityId
    private val liveRampUrl = System.getProperty("psm.liveramp.url", "https://tv.rlcdn.com/")

    // LiveRamp partner id
    private val liveRampPid = "YOUR_LIVERAMP_PID"
    private var advertisingId: String = ""

    private val sessionId: String = analyticsRepository.getSessionInfo().id
    private val adIdKey = "aaid"
    private val sessionIdKey = "sessionid"

    init {
        sdkScope.launch {
            // Runs on the SDK scope after construction, so the property stays empty until the
            // fetch completes; sendLiveRampEvent uses its own deferred id, not this field.
            advertisingId = advertisingIdRepository.fetchAdvertisingIdAsync().await()
        }
    }

    /**
     * Sends the LiveRamp event.
     *
     * @param ipAddress the user's IP address
     * @param deferredAdId the deferred advertising id
     */
    suspend fun sendLiveRampEvent(ipAddress: String, deferredAdId: Deferred<String>) {
        // Checks run cheapest-first: the feature flag and USP opt-out return before awaiting the
        // advertising id, so a disabled or opted-out call never suspends on that fetch.
        if (!configRepository.isFeatureEnabled("psmLiveRampEvent")) {
            logger.logDebug("LiveRamp event not sent - FeatureFlag psmLiveRampEvent is disabled")
            return
        }

        // Don't send event if the user has opted out of USP tracking
        if (privacySdk.isUspOptedOut()) {
            logger.logDebug("LiveRamp event not sent - User has opted out of USP tracking")
            return
        }

        // Don't send event if the user has opted out of GAID tracking
        val adId: String = deferredAdId.await()
        // An empty id is read as an opt-out, so an id that is still blank when the deferred
        // completes suppresses the event rather than sending a request with no ctvid.
        if (adId.isEmpty()) {
            logger.logDebug("LiveRamp event not sent - User has opted out of GAID tracking")
            return
        }

        logger.logDebug("Sending LiveRamp event")

        // Create a retrofit api for the LiveRamp host
        val schedulingAIApi = retrofitRepository.buildRetrofit(liveRampUrl)
            .create(AdApi::class.java)

        // Send LiveRamp request
        val liveRampResponse: Response<Unit> = schedulingAIApi.postLiveRampEvent(ipAddress, liveRampPid, adId)

        // Log the result
        if (liveRampResponse.isSuccessful) {
            logger.logDebug("LiveRamp event sent successfully")
        } else {
            // Non-2xx responses are only logged; the method neither retries nor throws for them,
            // but network exceptions from the call propagate to the caller.
            logger.logDebug("LiveRamp event failed with error code ${liveRampResponse.code()}")
        }
    }
}
