/*
 * Sends each Gemius hit as a GET request to the base URL with the hit's query string appended,
 * using a suspending Retrofit call whose outcome is only logged.
 */
package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.network.ApiClient
import kotlin.coroutines.cancellation.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url
import timber.log.Timber

class GemiusApiAdapterImpl(
    private val baseUrl: String,
    apiFactory: ApiClient
) : GemiusHitSender {

    /**
     * Lazy, so the Retrofit proxy is created on the first send rather than at construction.
     */
    private val gemiusApi by lazy { apiFactory.retrofit.create(GemiusApi::class.java) }

    private interface GemiusApi {
        @GET
        suspend fun sendHit(@Url url: String): Response<ResponseBody>
    }

    /**
     * Throws only the caller's cancellation: non-2xx responses and other exceptions are logged
     * and dropped, so a lost hit is never retried.
     */
    override suspend fun send(hit: GemiusHit) {
        // The URL is built twice, once for this log line and once for the request.
        Timber.tag("Gemius").d(buildHitUrl(hit))
        try {
            val response = gemiusApi.sendHit(buildHitUrl(hit))
            if (!response.isSuccessful) {
                Timber.d("Failed to send Gemius hit, got ${response.code()}. ${response.body()?.toString()}")
            }
            // Both bodies are closed so the connection can be released even though their content
            // is unused.
            response.body()?.close()
            response.errorBody()?.close()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.d("Failed to send Gemius hit: ${e.message}")
        }
    }

    /**
     * Joins with a literal "?", so baseUrl must not already carry a query string.
     */
    private fun buildHitUrl(hit: GemiusHit) =
        "$baseUrl?${hit.toQueryString()}"
}
