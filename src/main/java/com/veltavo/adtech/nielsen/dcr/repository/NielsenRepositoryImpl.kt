/*
 * Sends Nielsen payloads and EMM pings as HTTP GET requests and reports failed responses.
 * sendPayload serializes and URL-encodes a payload into the query of a URL built from the
 * endpoint, app id and session id. It then hands the request to trackCall together with
 * responseStream, which retries according to network state. Results from that stream are observed
 * on the main thread through the subscription set up in init and routed to handleResponse.
 * sendError fills the session id into a URI template and logs the ping's status. Subscriptions are
 * collected in disposables.
 */
package com.veltavo.adtech.nielsen.dcr.repository

import com.damnhandy.uri.template.UriTemplate
import com.damnhandy.uri.template.VariableExpansionException
import com.veltavo.adtech.common.SchedulerProvider2 as SchedulerProvider
import com.veltavo.adtech.common.extensions.addTo
import com.veltavo.adtech.common.network.ApiClient
import com.veltavo.adtech.common.network.BackoffRetryPolicy
import com.veltavo.adtech.common.network.NetworkStateSource
import com.veltavo.adtech.common.network.retryWhenNetworkAvailable
import com.veltavo.adtech.common.enqueueRetriable as trackCall
import com.veltavo.adtech.nielsen.dcr.domain.RegionalNielsenPayload
import com.veltavo.adtech.nielsen.dcr.domain.toTelemetryEvent
import com.veltavo.adtech.nielsen.dcr.logger.NielsenLogger
import com.veltavo.adtech.nielsen.dcr.module.NielsenTelemetrySender
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryAdMetadata
import com.veltavo.adtech.nielsen.dcr.telemetry.NielsenTelemetryFields
import com.veltavo.adtech.nielsen.dcr.telemetry.TelemetryEmitter
import com.veltavo.adtech.nielsen.dcr.repository.serialize
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.create
import retrofit2.http.GET
import retrofit2.http.Url
import timber.log.Timber
import java.io.UnsupportedEncodingException
import java.net.MalformedURLException
import java.net.URLEncoder

/**
 * A repository responsible for sending events to the Nielsen API.
 *
 * @param apiFactory A Nielsen api provider that produces reactive retrofit API interfaces
 * @param networkConnectionStateProvider network observer
 * @param nielsenLogger Provides logging for specific Nielsen telemetry events.
 * @param apiEndpoint The Nielsen endpoint to send events to.
 * @param schedulerProvider Scheduler provider, that supplies schedulers for different thread
 * execution contexts.
 * @param telemetry a signaler for nielsen errors
 */
internal class NielsenRepositoryImpl(
    apiFactory: ApiClient,
    networkConnectionStateProvider: NetworkStateSource,
    private val nielsenLogger: NielsenLogger = NielsenLogger(),
    apiEndpoint: String,
    private val schedulerProvider: SchedulerProvider = SchedulerProvider.getDefault(),
    private val telemetry: TelemetryEmitter?,
) : NielsenTelemetrySender {

    /**
     * The trailing slash is guaranteed so that the app id is appended as a new path segment.
     */
    private val baseUrl = apiEndpoint.appendSlash()
    private val api = apiFactory.retrofit.create<NielsenApi>()

    private val responseStream = retryWhenNetworkAvailable<ResponseBody>(
        networkConnectionStateProvider.networkStateSubject, BackoffRetryPolicy(),
    )

    private val disposables = CompositeDisposable()

    /**
     * Properties initialize in declaration order before this block runs, so responseStream and
     * disposables already exist here. Subscribing here means each tracked request's result reaches
     * handleResponse; stream errors are only logged.
     */
    init {
        responseStream
            .results
            .observeOn(schedulerProvider.mainThread())
            .subscribe(
                { (response, adMetadata, rawData) ->
                    handleResponse(response, rawData, adMetadata)
                },
                { e -> Timber.e(e) },
            ).addTo(disposables)
    }

    @Suppress("SwallowedException")
    override fun sendPayload(
        appId: String,
        sessionId: String,
        payload: RegionalNielsenPayload,
        nielsenTelemetryFields: NielsenTelemetryFields,
    ) {
        // Assigned only inside the try. Both catches return, so url is definitely set afterwards.
        val url: String
        try {
            val serialized = payload.serialize()
            // URLEncoder uses form encoding, which turns spaces into "+". A literal plus is
            // already encoded as %2B, so the replace only rewrites spaces: "a b" becomes "a%20b".
            url = URLEncoder.encode(serialized, "UTF-8")
                .replace("+", "%20")
        } catch (e: UnsupportedEncodingException) {
            Timber.e("Error while serializing Nielsen payload: $e")
            return
        } catch (e: IllegalArgumentException) {
            // Reached for unsupported payload types thrown by serialize, and for
            // kotlinx.serialization's SerializationException, which subclasses
            // IllegalArgumentException. In either case nothing is sent.
            Timber.e("Error while serializing Nielsen payload: $e")
            return
        }
        Timber.d("Nielsen event called - ContentType:${nielsenTelemetryFields.streamType} EventType:${payload.type} Event:${payload.event} Position:${payload.position}")

        nielsenLogger.logPayload(payload)

        // The encoded JSON is the whole value of query parameter b. For example, base "x/", app
        // "A" and session "S" give "x/A/S/a?b=" followed by the encoded payload.
        val adTxUrl = baseUrl + appId + "/" + sessionId + "/a?b=" + url
        api.sendNielsenEvent(adTxUrl)
            .subscribeOn(schedulerProvider.io2())
            .trackCall(
                responseStream,
                payload.toTelemetryEvent(nielsenTelemetryFields),
                adTxUrl,
            )
    }

    @Suppress("SwallowedException")
    override fun sendError(emmPingUrlTemplate: String, sessionId: String) {
        val filledTemplate: String
        try {
            // Template expressions are lowercased before expansion so the "sessionid" variable
            // matches whatever case the template uses.
            filledTemplate = UriTemplate.fromTemplate(
                emmPingUrlTemplate.replace(Regex("\\{[^}]*\\}")) { it.value.lowercase() },
            )
                .set("sessionid", sessionId)
                .expand()
        } catch (e: MalformedURLException) {
            Timber.e("Nielsen DCR EMM Ping url template was malformed: ${e.message}")
            return
        } catch (e: VariableExpansionException) {
            Timber.e("Could not expand Nielsen DCR EMM url template: ${e.message}")
            return
        }

        // Not routed through responseStream, so the ping is not tracked for retry. Its status code
        // is only logged, whatever its value.
        api.sendEMMPing(filledTemplate)
            .subscribeOn(schedulerProvider.io2())
            .subscribe(
                { response ->
                    nielsenLogger.logEmmPingResponse(
                        filledTemplate,
                        response.code(),
                    )
                },
                { e -> Timber.e(e) },
            ).addTo(disposables)
    }

    private fun String.appendSlash() = if (endsWith('/')) this else "$this/"

    private fun handleResponse(
        response: Response<ResponseBody>,
        rawData: String,
        adMetadata: Any?,
    ) {
        val status = response.code()

        nielsenLogger.logResponseCode(status)

        // 2xx codes are only logged. 4xx and 5xx codes emit telemetry with the status as its type,
        // along with the raw string and the error body. 1xx, 3xx and anything from 600 up are
        // logged as warnings.
        when (status) {
            in 200 until 300 -> {
                Timber.d("Success: $status")
            }
            in 400 until 600 -> {
                telemetry?.emit(
                    type = status,
                    endpoint = rawData,
                    body = response.errorBody(),
                    metadata = adMetadata as NielsenTelemetryAdMetadata,
                )
            }
            else -> {
                Timber.w("Unexpected status code: $status")
            }
        }
    }

    interface NielsenApi {
        @GET
        fun sendNielsenEvent(@Url url: String): Single<Response<ResponseBody>>

        @GET
        fun sendEMMPing(@Url url: String): Single<Response<ResponseBody>>
    }
}
