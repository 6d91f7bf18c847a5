/*
 * Recovers an authorization cookie left by a legacy install. resolveValue drives the flow: the
 * devices-info JSON from DeviceInfoRepository is searched for the link whose rel is
 * authorize_networks, the WebView cookies for that href are read and then expired, and the
 * migration flag in SplashScreenSharedPreferences is cleared. After the flag is cleared, later
 * calls return an empty string until the flag is set again.
 */
package com.veltavo.tve.presentation.providers

import android.webkit.CookieManager
import com.veltavo.tve.data.repositories.DeviceInfoRepository
import com.veltavo.tve.data.repositories.SplashScreenSharedPreferences
import com.veltavo.tve.legacymigration.providers.LegacyValueProvider
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class LegacyAuthorizationProvider(private val legacyAppPreference: DeviceInfoRepository, private val splashScreenSharedPreferences: SplashScreenSharedPreferences) : LegacyValueProvider {
    companion object {
        private const val REL = "rel"
    }

    /**
     * With resolve false, the flag is cleared and nothing is read. With true, the cookie is read
     * only while the flag is set; otherwise an empty string is returned.
     */
    override fun resolveValue(resolve: Boolean): String {
        return when (resolve) {
            false -> {
                splashScreenSharedPreferences.setAuthMigration(false)
                ""
            }
            else ->
                if (splashScreenSharedPreferences.isAuthMigration)
                    readAuthCookie()
                else
                    ""
        }
    }

    private fun readAuthCookie(): String {
        var cookie: String? = ""
        val authorizeUrl = loadAuthorizeUrl()
        // The flag is cleared only when a URL was found. With no URL it stays set, so a later call
        // tries again.
        if (authorizeUrl.isNotEmpty()) {
            cookie = CookieManager.getInstance().getCookie(authorizeUrl)
            splashScreenSharedPreferences.setAuthMigration(false)
            Timber.d("legacy authorization url $authorizeUrl")
            // The cookies are expired after being read, so the returned value still holds them
            // while the WebView store no longer sends them for that URL.
            expireCookies(authorizeUrl, cookie)
        }
        return cookie ?: ""
    }

    private fun expireCookies(url: String, cookies: String?) {
        // A header such as "a=1; b=2" splits on ';' into names a and b. Each name is overwritten
        // with an empty value and a 1970 expiry.
        cookies?.split(";")?.forEach { pair ->
            val name = pair.substringBefore("=").trim()
            if (name.isNotEmpty()) {
                CookieManager.getInstance().setCookie(url, "$name=; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
            }
        }
    }

    private fun loadAuthorizeUrl(): String {
        val devicesInfo = legacyAppPreference.devicesInfo ?: ""
        // The literal text "null" is treated like absent data. Malformed JSON, a missing links
        // array, or a JSONException thrown while scanning the links is caught here and also yields
        // an empty string.
        if (devicesInfo.isEmpty() || devicesInfo == "null") return ""
        return try {
            val root = JSONObject(devicesInfo)
            val legacyLinks = root.getJSONArray("links")
            findAuthorizeUrl(legacyLinks)
        } catch (e: JSONException) {
            ""
        }
    }

    private fun findAuthorizeUrl(array: JSONArray): String {
        for (i in 0 until array.length()) {
            val jsonObject = array.getJSONObject(i)
            // The first link whose rel equals authorize_networks wins, and any other rel continues
            // the loop. A link without rel or href throws JSONException, which loadAuthorizeUrl
            // turns into an empty string.
            return when (jsonObject[REL]) {
                "authorize_networks" -> jsonObject.getString("href")
                else -> continue
            }
        }
        return ""
    }

}
