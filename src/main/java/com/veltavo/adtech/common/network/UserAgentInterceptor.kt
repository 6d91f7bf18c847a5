/*
 * Sets the User-Agent header on each outgoing request when one was given, then passes the request
 * on down the chain.
 */
package com.veltavo.adtech.common.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
class UserAgentInterceptor(private val userAgent: String?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val builder = if (userAgent != null) {
            // header() replaces any User-Agent the request already had; with null, the original
            // headers stay unchanged.
            request.newBuilder().header("User-Agent", userAgent)
        } else {
            request.newBuilder()
        }

        return chain.proceed(OkHttp3Instrumentation.build(builder))
    }
}
