/*
 * Sends batches of events from the events library as one JSON POST to the events endpoint in the
 * custom config, authorised with the token from lunaSDK's feature service. Sending is
 * asynchronous: OkHttp's enqueue callbacks report the outcome to the per-call event handler and
 * then, if a session event was in the batch, to the optional EventsAPICallback. A 400 response
 * whose first error carries the invalid-token code clears the stored token through lunaSDK's
 * feature flags, unless the features config turns token refresh off.
 */
package com.veltavo.tve.data.model.events

import android.os.Build
import com.veltavo.android.events.DiscoveryEvent
import com.veltavo.android.events.exceptions.DiscoveryEventsException
import com.veltavo.android.events.exceptions.RecoverableException
import com.veltavo.android.events.interfaces.IDiscoveryEventHandler
import com.veltavo.android.events.interfaces.IHttpService
import com.veltavo.android.events.payloads.enums.EventType
import com.veltavo.luna.LunaComponent
import com.veltavo.tve.BooleanFlags
import com.veltavo.tve.data.model.CustomConfig
import com.veltavo.tve.data.model.FeaturesConfig
import com.veltavo.tve.domain.usecases.GetConfigUseCase
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.io.IOException

/**
 * Posts the events handed over by the events library to the configured events endpoint.
 */
@Instrumented
class HttpService(
    private val lunaSDK: LunaComponent,
    private val getConfigUseCase: GetConfigUseCase,
    private val client: OkHttpClient
) : IHttpService {
    /**
     * JSON media type shared by every request body built in sendData.
     */
    private val requestType = "application/json; charset=utf-8".toMediaType()

    /**
     * Builds the X-Disco-Client header as platform, OS release and a fixed suffix joined by
     * colons, for example "FIRETV:<release>:ids:3.58.0".
     */
    private fun getClientHeader(): String {
        // IS_ANDROID is checked first, so it wins if both flags are set; if neither is set the
        // value is ANDROIDTV.
        val developer = when {
            BooleanFlags.IS_ANDROID -> ANDROID
            BooleanFlags.IS_FIRE_TV -> FIRETV
            else -> ANDROIDTV
        }
        val androidVersion = Build.VERSION.RELEASE
        return "$developer:$androidVersion:ids:3.58.0"
    }

    private fun handleInvalidTokenError(json: String?) {
        val config: FeaturesConfig? = getConfigUseCase.featuresConfig
        val shouldRefreshToken: Boolean =
            config?.tokenRefresh?.shouldRefreshToken ?: true
        if (json != null && shouldRefreshToken) {
            try {
                // Only the first entry of the "errors" array is examined; a missing key, an empty
                // array or a body that is not JSON throws JSONException and is logged below.
                val errorObject =
                    JSONObject(json).getJSONArray("errors").getJSONObject(0)
                // Both values go through toString, so a status sent as the number 400 or as the
                // string "400" both compare equal to ERROR_400.toString() later.
                val sonicCode = errorObject.get("code").toString()
                val httpStatusCode = errorObject.get("status").toString()
                removeInvalidToken(sonicCode, httpStatusCode)
            } catch (err: JSONException) {
                Timber.tag("Events").e(err)
            }
        }
    }

    private fun removeInvalidToken(sonicCode: String, httpStatusCode: String) {
        // Both conditions must hold, e.g. code "invalid.token" with status "400"; the same code
        // with any other status leaves the token alone.
        if (sonicCode == INVALID_TOKEN && httpStatusCode == ERROR_400.toString()) {
            // The stored token is replaced with an empty string.
            lunaSDK.featureFlags.setToken("")
        }
    }

    /**
     * Notifies the events callback once if the given events contain a session event.
     */
    private fun triggerEventSuccessCallback(events: List<DiscoveryEvent>) {
        if (eventsAPICallback != null) {
            for (discoveryEvent in events) {
                if (discoveryEvent.type == EventType.SESSION) {
                    // Returns after the first session event, so the callback fires at most once
                    // per batch even if several session events are present.
                    eventsAPICallback?.onComplete()
                    return
                }
            }
        }
    }

    /**
     * Read from OkHttp's callback thread and written through setEventsCallback, with no
     * synchronisation between them.
     */
    private var eventsAPICallback: EventsAPICallback? = null

    /**
     * Passing null stops further completion notifications.
     */
    fun setEventsCallback(callback: EventsAPICallback?) {
        eventsAPICallback = callback
    }

    private fun usableEndpointAndToken(endpoint: String, token: String): Boolean {
        val usable = endpoint.isNotEmpty() && token.isNotEmpty()

        if (!usable) {
            Timber.tag("Events").d("Endpoint or token was empty")
        }
        return usable
    }

    override fun onError(e: DiscoveryEventsException) {
        Timber.tag("Events").e(e)
    }

    override fun sendData(
        events: List<DiscoveryEvent>?,
        eventHandler: IDiscoveryEventHandler?,
        lastSentTimeStamp: Long
    ) {
        // A null config or events section leaves endpoint empty, which usableEndpointAndToken
        // rejects.
        val config: CustomConfig? = getConfigUseCase.getCustomConfig()
        val endpoint: String = config?.events?.endpoint ?: ""
        val token: String = lunaSDK.featureService.getToken()
        // When events are null or empty, or endpoint or token is empty, nothing is sent and
        // neither eventHandler nor the events callback is notified.
        if (!events.isNullOrEmpty() && usableEndpointAndToken(endpoint, token)) {
            val json = GsonInstrumentation.toJson(Gson(), events)
            Timber.tag("Events").d(json)
            val body = json.toRequestBody(requestType)
            val requestBuilder = Request.Builder()
                .url(endpoint)
                .post(body)
                .addHeader("Authorization", "Bearer $token")
                .addHeader("X-Disco-Client", getClientHeader())
            val req = OkHttp3Instrumentation.build(requestBuilder)
            OkHttp3Instrumentation.newCall(client, req).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    Timber.tag("Events").e(e)
                    // Network failures are wrapped as RecoverableException for the events library.
                    eventHandler?.onError(RecoverableException(e))
                    // The completion callback runs on failure too, so it signals that an attempt
                    // finished, not that it was delivered.
                    triggerEventSuccessCallback(events)
                }

                override fun onResponse(call: Call, response: Response) {
                    // The body can be read only once, so it is kept here for both logging and the
                    // token check.
                    val responseBody = response.body?.string()
                    Timber.tag("Events").d(responseBody)
                    if (response.code == ERROR_400) {
                        handleInvalidTokenError(responseBody)
                    }
                    // Any received response, whatever its status code, is reported through
                    // onSuccess with the batch's lastSentTimeStamp.
                    eventHandler?.onSuccess(lastSentTimeStamp)
                    triggerEventSuccessCallback(events)
                }
            })
        }
    }

    companion object {
        private const val ANDROID = "ANDROID"
        private const val FIRETV = "FIRETV"
        private const val ANDROIDTV = "ANDROIDTV"
        private const val INVALID_TOKEN = "invalid.token"
        private const val ERROR_400 = 400
    }
}
