package com.pelmera.psm.utility.data

import android.content.Context
import android.content.res.Resources
import androidx.core.os.ConfigurationCompat
import com.pelmera.psm.servicelocator.ServiceLocator
import com.pelmera.psm.utility.SessionInfo
import com.pelmera.psm.utility.android.getDeviceType
import com.pelmera.psm.utility.android.getPlatformName
import com.pelmera.psm.utility.model.DeviceInfo
import com.pelmera.psm.utility.model.IdentityDataIds
import com.pelmera.psm.utility.model.InitConfig
import com.pelmera.psm.utility.model.SegmentInfo
import com.pelmera.psm.utility.service.SessionService
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Utility that is responsible for retrieving and formatting device information.
 * **/
internal class DeviceDataCollector(
    weakContext: WeakReference<Context>,
    private val psmInitConfig: InitConfig,
    private val sessionManager: SessionRepository
) {
    /**
     * Holds the application context only; when the reference is cleared the platform name and
     * device category become "".
     */
    private val context: Context? = weakContext.get()?.applicationContext
    /**
     * Both values are computed once at construction and never refreshed.
     */
    val platformName: String = context?.getPlatformName() ?: ""
    val deviceInfo: DeviceInfo = DeviceInfo(
        clientPlatform = platformName,
        clientAppCategory = context?.getDeviceType()?.name ?: ""
    )

    var identityDataIds: IdentityDataIds? = null
    var wmhhid: String? = null
    var wminid: String? = null

    private var wmUkId: String = ""
    private var advertisingId: String = ""

    fun getSegments(): List<SegmentInfo> {
        // Throws when no SessionService is registered, so this must not run before the service
        // locator is populated.
        val sessionService =
            ServiceLocator.services().get(SessionService::class.java) as? SessionService
                ?: throw IllegalStateException("Service of type ${SessionService::class.java.name} not found")
        val configData = sessionService.configRepository.configData
        // Each segment is flagged offline when the config flag with the same key is enabled.
        val data = configData.segments.map { entry ->
            SegmentInfo(
                k = entry.key,
                v = entry.value,
                isOfflineSegment = sessionService.configRepository.isFlagEnabled(entry.key)
            )
        }
        return data
    }

    /**
     * Retrieves the current session info
     * **/
    fun getSessionInfo(): SessionInfo {
        // Uses the system locale, not the app's resources, so an app-level locale override is
        // ignored.
        val userLocale = ConfigurationCompat.getLocales(Resources.getSystem().configuration).get(0)
        val timestamp = Calendar.getInstance().time
        return sessionManager.resolveSession(timestamp, true, userLocale)
    }

    /**
     * Returns the current advertisingId or an empty string
     * **/
    fun getAdvertisingId(): String {
        // Stays "" until assignAdvertisingId is called.
        return advertisingId
    }

    /**
     * Returns the advertising id currently assigned to this device
     * **/
    fun getDeviceAdvertisingId(): String {
        // Returns the same field as getAdvertisingId.
        return advertisingId
    }

    /**
     * Returns the current wmUkId or an empty string
     * **/
    fun getWmUkId(): String {
        return wmUkId
    }

    /**
     * Assigns the provided id to the current state of the device's advertising id
     * @param advertisingId: the id value to assign
     * **/
    fun assignAdvertisingId(advertisingId: String) {
        this.advertisingId = advertisingId
    }

    /**
     * Assigns the provided wmUkId
     * @param wmUkId: the id value to assign
     * **/
    fun assignWmUkId(wmUkId: String) {
        this.wmUkId = wmUkId
    }

    /**
     * Both ids are overwritten together, so passing null clears an earlier value.
     */
    fun setIdentityIds(wmhhid: String?, wminid: String?) {
        this.wmhhid = wmhhid
        this.wminid = wminid
    }


    companion object {
        val EMPTY_IDENTITY = IdentityDataIds(
            adobeMCORG = null,
            adobeMID = null,
            wmHHID = null,
            wmINID = null
        )

        /**
         * Returns a timestamp that is formatted in the ISO 8601 standard with milliseconds
         * **/
        fun formatTimestamp(locale: Locale?, timestamp: Date?): String {
            // A null timestamp means the current time. The locale is not used: the digits stay
            // ASCII whatever the user's locale.
            val date = timestamp ?: Calendar.getInstance().time
            val iso8601Format =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                    // UTC is forced so the literal 'Z' suffix is correct, for example 12:30:05.123
                    // UTC formats as 2024-01-02T12:30:05.123Z.
                    timeZone = TimeZone.getTimeZone("UTC")
                }
            return iso8601Format.format(date)
        }
    }
}
