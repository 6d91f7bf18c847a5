package com.pelmera.psm.utility.data

import android.content.Context
import android.provider.Settings
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.pelmera.psm.utility.instrumentation.Logger
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

/**
 * Description: Provide the AdvertisingId to identify unquire users
 */
internal class AdvertisingIdProvider(
    weakContext: WeakReference<Context>,
    private val logger: Logger,
    private val sdkScope: CoroutineScope
) {
    /**
     * Only the application context is kept, so no Activity is retained; it stays null if the
     * reference was already cleared.
     */
    private val context: Context? = weakContext.get()?.applicationContext

    fun fetchAdvertisingIdAsync(): Deferred<String> {
        // Play Services is tried first; settings are read only when it gives null, and the result
        // is "" when both fail.
        return sdkScope.async {
            this@AdvertisingIdProvider.fetchGoogleAdvertisingId()
                ?: this@AdvertisingIdProvider.readSettingsAdvertisingId()
                ?: ""
        }
    }

    /**
     * Try reading the device settings to get device's advertisingId
     *
     * @return A valid advertising id string, an empty string if ads tracking is limited on the
     * device, or null if settings are not present OR there was another exception while reading
     */
    private fun readSettingsAdvertisingId(): String? {
        var advertisingId: String? = null
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent,
            // which is caught below and yields null.
            val adTrackingSetting =
                Settings.Secure.getInt(context?.contentResolver, "limit_ad_tracking")
            val advertisingIdSetting =
                Settings.Secure.getString(context?.contentResolver, "advertising_id")
            // Limited ad tracking gives "" rather than the stored id, which also stops the
            // fallback chain.
            advertisingId = if (adTrackingSetting == 1) {
                ""
            } else {
                advertisingIdSetting
            }
        } catch (ex: Exception) {
            if (ex is Settings.SettingNotFoundException) {
                logger.logWarning(
                    message = "The Advertising ID settings are not found. We'll have to fallback to something else."
                )
            } else {
                // We weren't expecting any other exception... So, let's log it out just in case
                logger.logError(ex, "We were not expecting this. What happened?")
            }
        }
        return advertisingId
    }

    /**
     * Ask Google Play Services to get the advertisingId
     *
     * @return A valid advertising id string, an empty string if ads tracking is limited on the
     * device, or null if Google Play Services aren't available OR there was another exception while fetching
     */
    private fun fetchGoogleAdvertisingId(): String? {
        var advertisingId: String?
        try {
            // A null context throws here and is caught below as an unexpected exception, giving
            // null.
            val idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context!!)
            // Limited ad tracking gives "", which stops the caller from falling back to the
            // settings.
            advertisingId = if (idInfo.isLimitAdTrackingEnabled) {
                ""
            } else {
                idInfo.id
            }
        } catch (ex: Exception) {
            advertisingId = null
            if (ex is GooglePlayServicesNotAvailableException) {
                logger.logWarning(
                    message = "Google Play Services are not available. This is ok, we're probably on a Fire TV Stick."
                )
            } else {
                // We weren't expecting any other exception... So, let's log it out just in case
                logger.logError(ex, "We were not expecting this. What happened?")
            }
        }
        return advertisingId
    }

    companion object
}
