/*
 * Delivers analytics beacons. A property key and environment become a collector URL, and the JSON
 * body is posted through the API client with retries. The outcome is reported to the caller's
 * completion callback. Headers for a post are loaded into the shared interceptor map just before
 * sending. Pending posts are held in one composite, so release can cancel them together.
 */
package com.veltavo.mux.network

import android.net.Uri
import com.veltavo.mux.log.MuxLogger
import com.github.davidmoten.rx2.RetryWhen
import com.mux.stats.sdk.muxstats.INetworkRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.net.URL
import java.util.Hashtable
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

internal class MuxBeaconSender(
    private val muxApiService: MuxApiClient,
    private val uriFactory: UriFactory,
    private val requestBodyFactory: RequestBodyFactory
) : INetworkRequest {

    private val disposables = CompositeDisposable()

    override fun postWithCompletion(
        environmentKey: String?,
        propertyKey: String?,
        body: String,
        requestHeaders: Hashtable<String, String>?,
        callback: INetworkRequest.IMuxNetworkRequestsCompletion?
    ) {
        // A missing property key skips the post but still reports success (true) to the callback.
        propertyKey?.let {
            postBeacon(uriFactory.buildUrl(it, environmentKey), body, requestHeaders, callback)
        } ?: run {
            MuxLogger.log("null property key")
            callback?.onComplete(true)
        }
    }

    fun postBeacon(
        url: URL,
        body: String,
        headers: Hashtable<String, String>?,
        callback: INetworkRequest.IMuxNetworkRequestsCompletion?
    ) {
        // This must run before sendStats, because the interceptor reads the shared map when the
        // request is made.
        muxApiService.setHeaders(headers)
        // The work runs on the IO scheduler and results arrive on the main thread. A failure is
        // retried up to 3 times, after 5, 10 and 20 seconds (factor 2.0), and only the final error
        // reaches onPostError.
        muxApiService.sendStats(url.toString(), requestBodyFactory.buildBody(body))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .retryWhen(
                RetryWhen
                    .exponentialBackoff(5, TimeUnit.SECONDS, 2.0)
                    .maxRetries(3)
                    .build()
            )
            .subscribe({
                onPostSuccess(url, callback, it)
            }, {
                onPostError(callback, it)
            })
            .addTo(disposables)
    }

    private fun onPostSuccess(
        url: URL,
        callback: INetworkRequest.IMuxNetworkRequestsCompletion?,
        response: ResponseBody
    ) {
        // bytes() reads the whole response body into memory just to log its size.
        MuxLogger.logDebug("posted: ${response.bytes().size} bytes to $url")
        callback?.onComplete(true)
    }

    private fun onPostError(callback: INetworkRequest.IMuxNetworkRequestsCompletion?, error: Throwable) {
        MuxLogger.logException(error)
        callback?.onComplete(false)
    }

    /**
     * clear() disposes pending posts, so their callbacks never fire, but it leaves the composite
     * usable for later posts.
     */
    fun release() {
        disposables.clear()
    }

    class UriFactory {
        fun buildUrl(propertyKey: String, environment: String?): URL {
            // The collector host is a setting (system property "mux.api.url", e.g. the local stand-in
            // server): beacons then go to <setting>/mux/<collector host>/android.
            System.getProperty(MUX_API_URL_PROPERTY)?.takeIf { it.isNotEmpty() }?.let { base ->
                return URL(base.trimEnd('/') + "/mux/" + buildHost(propertyKey, environment) + "/android")
            }
            return URL(
                Uri.Builder()
                    .scheme("https")
                    .authority(buildHost(propertyKey, environment))
                    .path("android")
                    .build().toString()
            )
        }

        // Keys with characters outside [a-z0-9] fall back to the "img" host prefix
        fun buildHost(key: String?, environment: String?): String {
            val regex = "^[a-z0-9]+$"
            val pattern = java.util.regex.Pattern.matches(regex, key)

            // Key and environment are joined with no separator: "abc1" + ".test" gives
            // "abc1.test", while "Abc1" fails the lowercase pattern and gives "img.test".
            return if (pattern) {
                key + environment
            } else {
                "img$environment"
            }
        }
    }

    companion object {
        /** System property naming the Mux collector base URL (unset: the Mux collector host). */
        const val MUX_API_URL_PROPERTY = "mux.api.url"
    }

    class RequestBodyFactory {
        fun buildBody(content: String): RequestBody {
            // Encodes the string as UTF-8 with a JSON media type.
            return content.toRequestBody("application/json".toMediaType())
        }
    }
}
