/*
 * Rebuilds each outgoing request so that its header set is the contents of a shared mutable map,
 * with any Authorization header removed. Callers fill the map before the request goes through the
 * chain.
 */
package com.veltavo.mux.network

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

internal class HeaderInterceptor : Interceptor {
    /**
     * This map is read on every intercept rather than copied, so a change applies to requests that
     * pass through afterwards.
     */
    val headers = mutableMapOf<String, String>()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request().newBuilder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .headers(buildHeaders())
            .removeHeader("Authorization")
            .build()

        return chain.proceed(request)
    }

    fun buildHeaders(): Headers {
        with(Headers.Builder()) {
            headers.forEach { header ->
                add(header.key, header.value)
            }
            return build()
        }
    }
}
