/*
 * Rewrites each outgoing request with the client headers and passes it down the OkHttp chain. The
 * user agent is built once, while the disco params and both tokens are read again on every
 * request, so token changes apply at once.
 */
package com.veltavo.sonicclient.interceptors

import com.veltavo.sonicclient.ClientInfo
import com.veltavo.sonicclient.SonicLog
import com.veltavo.sonicclient.handlers.TokenHolder
import com.veltavo.sonicclient.handlers.TokenStore
import com.veltavo.sonicclient.headers.DiscoParamsHeaderBuilder
import com.veltavo.sonicclient.headers.FeatureConfig
import com.veltavo.sonicclient.headers.UserAgentBuilder
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the client headers to every request: user agent, disco params, the bearer token and, when
 * one is stored, the Adobe subject token.
 */
class HeadersInterceptor(
    params: ClientInfo.Builder,
    featureConfig: FeatureConfig,
    private val tokenHandler: TokenHolder,
    private val sonicLog: SonicLog,
    private val adobeTokenStore: TokenStore? = null
) : Interceptor {

    private val userAgentBuilder = UserAgentBuilder(params)
    private val discoParamsHeaderBuilder = DiscoParamsHeaderBuilder(params, featureConfig)

    override fun intercept(chain: Interceptor.Chain): Response {
        // header() replaces any value of the same name the request already had, so these headers
        // override any the caller set.
        val builder = chain.request().newBuilder()
            .header(USER_AGENT, userAgentBuilder.userAgent)
        // A blank value skips the header rather than sending it empty; the same rule applies to
        // both tokens.
        discoParamsHeaderBuilder.build().takeIf { it.isNotBlank() }?.let { builder.header(DISCO_PARAMS, it) }
        tokenHandler.token.takeIf { it.isNotBlank() }?.let { builder.header(AUTHORIZATION, "Bearer $it") }
        adobeTokenStore?.token?.takeIf { it.isNotBlank() }?.let { builder.header(ADOBE_SUBJECT_TOKEN, it) }
        val request = builder.build()
        // The logged URL includes the query string.
        sonicLog.d(TAG, "${request.method} ${request.url}")
        return chain.proceed(request)
    }

    companion object {
        private const val TAG = "HeadersInterceptor"
        const val USER_AGENT = "User-Agent"
        const val DISCO_PARAMS = "x-disco-params"
        const val AUTHORIZATION = "Authorization"
        const val ADOBE_SUBJECT_TOKEN = "x-disco-adobe-subject-token"
    }
}
