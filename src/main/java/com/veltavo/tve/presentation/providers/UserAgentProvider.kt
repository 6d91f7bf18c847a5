/*
 * Builds a URL by appending an encoded user-agent string and, when one is available, the
 * advertising id. The user agent combines fixed app fields with the manufacturer, the sanitized
 * model, the OS release and the secure Android id. On API 22 and below, the redirectToMobileApp
 * value is also rewritten to carry encoded platform, version, scheme and package parameters.
 */
package com.veltavo.tve.presentation.providers

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.veltavo.tve.data.model.events.AmazonAdClientInfo
import com.veltavo.tve.extensions.removeSpecialChars
import com.veltavo.tve.ui.components.utils.AdvertisingIdProvider
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

class UserAgentProvider(
    private val context: Context,
    private val advertisingIdUtils: AdvertisingIdProvider
) {

    private val userAgentPrefix = "ids"
    private val appVersion = "3.58.0"
    private val platform = "ANDROID"
    private val appKey = "APP_KEY_PLACEHOLDER"
    private val osVersion: String = Build.VERSION.RELEASE
    private val deviceManufacturer: String = Build.MANUFACTURER
    /**
     * Computed once during construction through getDeviceModel.
     */
    private val deviceModel: String = getDeviceModel()

    suspend fun appendAdvertisingId(url: String, scope: CoroutineScope): String {

        if (url.isEmpty()) { return "" } // No need to proceed if no URL

        // The lookup runs in the caller's scope context. A timeout, an error or an unknown info
        // type yields a blank id, and then no adId parameter is added.
        val advertisingId = withContext(scope.coroutineContext) { fetchAdvertisingId() }
        val parsedUrl = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            appendRedirectParams(url)
        } else {
            // The encoded agent is concatenated with no separator, so it extends whatever text the
            // URL ends with.
            url + urlEncode(buildUserAgent())
        }

        // For example, a URL ending in "?ua=" with id abc becomes "?ua=<encoded agent>&adId=abc".
        // The id itself is appended unencoded.
        return advertisingId.takeUnless { it.isBlank() }?.let { "$parsedUrl&adId=$advertisingId" } ?: parsedUrl
    }

    private fun getDeviceModel(): String {
        return Build.MODEL?.removeSpecialChars() ?: ""
    }

    /**
     * Encodes the mobile redirect target together with the app query and appends the encoded user agent.
     */
    private fun appendRedirectParams(redirectURL: String): String {
        // The decoded redirectToMobileApp value, with the query built below appended, is
        // URL-encoded and replaces the first matching text in the raw URL. The encoded user agent
        // then follows.
        val queryParams = Uri.parse(redirectURL).getQueryParameter("redirectToMobileApp").toString()
        return redirectURL.replaceFirst(
            queryParams, (queryParams + buildIdsQuery()).urlEncode()
        ) + buildUserAgent().urlEncode()
    }
    private fun buildIdsQuery(): String {

        // A builder with only query parameters renders as
        // "?platform=ANDROID&version=<release>&scheme=ids-go-app&package=com.veltavo.idsgo", with
        // each value percent-encoded.
        return Uri.Builder().apply {
            appendQueryParameter("platform", "ANDROID")
            appendQueryParameter("version", osVersion)
            appendQueryParameter(
                "scheme",
                "ids-go-app"
            )
            appendQueryParameter(
                "package",
                "com.veltavo.idsgo"
            )
        }.toString()
    }
    private suspend fun fetchAdvertisingId(): String {
        // The first emitted info is awaited within two seconds. Amazon info supplies its id as is;
        // Play services info supplies its id, asserted non-null.
        return when (val adInfo = advertisingIdUtils.adInfoStream
                .timeout(2, TimeUnit.SECONDS)
                .onErrorReturn { }
                .await()) {

            is AmazonAdClientInfo ->
                adInfo.advertisingId

            is AdvertisingIdClient.Info ->
                adInfo.id!!

            else ->
                ""
        }
    }

    private fun buildUserAgent(): String {
        // The result has the shape "ids/3.58.0 (Maker/Model; ANDROID/<release>;
        // <androidId>/<appKey>)".
        return "$userAgentPrefix/$appVersion" +
            " ($deviceManufacturer/$deviceModel; $platform/$osVersion; $androidId/$appKey)"
    }

    private fun urlEncode(value: String): String {
        return value.urlEncode()
    }

    @JvmName("urlEncodeString")
    private fun String.urlEncode(): String {
        return URLEncoder.encode(this, "utf-8")
    }

    /**
     * The custom getter reads Settings.Secure on every access, so the value is not cached.
     */
    private val androidId: String
        @SuppressLint("HardwareIds")
        get() = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
}
