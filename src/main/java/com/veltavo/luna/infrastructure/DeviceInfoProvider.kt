/*
 * Supplies the user agent, device type and Android id. The user agent comes from the WebView
 * default, or from a string built once and cached when no WebView provider loads.
 */
package com.veltavo.luna.infrastructure

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.webkit.WebSettings
import com.veltavo.common.getDeviceType
import com.veltavo.common.getPlatformName
import com.veltavo.luna.data.providers.UserAgentProvider
import timber.log.Timber

class DeviceInfoProvider(
    private val context: Context,
    private val release: String = Build.VERSION.RELEASE,
    private val versionName: String = "1.19.0"
) : UserAgentProvider {

    override fun userAgent(): String = try {
        // The non-null assertion turns a null result into an exception, so a null also goes to the
        // fallback.
        WebSettings.getDefaultUserAgent(context)!!
    } catch (e: Exception) {
        Timber.e(e,
            "Failed to load WebView provider: No WebView installed"
        )
        fallbackUserAgent()
    }

    private fun fallbackUserAgent() = userAgentLazy.value

    override fun deviceType(): String = context.getDeviceType()

    override fun androidId(): String {
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )
    }

    /**
     * Built on first use and reused afterward. Release and versionName are constructor values,
     * while the locale segment is fixed.
     */
    private val userAgentLazy = lazy {
        "Mozilla/$release (" +
            "Linux; U; " +
            "${context.getPlatformName()} $release; " +
            "it; " +
            "${deviceType()} " +
            "Build/$versionName" +
            ")"
    }
}
