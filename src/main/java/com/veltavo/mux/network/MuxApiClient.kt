/*
 * Wraps the stats API. One call replaces the interceptor's header map and the other posts a body
 * to a URL, so headers must be set before the matching send.
 */
package com.veltavo.mux.network

import io.reactivex.Single
import java.util.Hashtable
import okhttp3.RequestBody
import okhttp3.ResponseBody

internal class MuxApiClient(
    private val interceptor: HeaderInterceptor,
    private val apiService: APIService
) {

    fun setHeaders(headers: Hashtable<String, String>?) {
        with(interceptor.headers) {
            clear()
            putAll(headers ?: mapOf())
        }
    }

    fun sendStats(url: String, bytes: RequestBody): Single<ResponseBody> = apiService.saveStats(url, bytes)

}
