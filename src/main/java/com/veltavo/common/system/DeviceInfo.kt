/*
 * Reports fixed SDK and protocol version strings and describes the device from android.os.Build.
 * It builds an uppercased device name, and an OS description from the release and the name of the
 * VERSION_CODES field that matches the running API level. The companion reads Build on each
 * access.
 */
package com.veltavo.common.system

import android.os.Build
import java.util.Locale

class DeviceInfo {
    fun getSdkVersion(): String {
        return "1.19.0"
    }

    fun getProtocolVersion(): String {
        return "3"
    }

    fun getDeviceName(): String {
        val manufacturer = manufacturer ?: ""
        val model = model

        val locale = Locale.getDefault()
        // A model that already starts with the manufacturer, ignoring case, is not prefixed with
        // it again.
        return if (model.startsWith(manufacturer, true)) {
            model.uppercase(locale)
        } else "$manufacturer $model".uppercase(locale)

    }

    fun getVersionCodeName(): String {
        val versions = Build.VERSION_CODES::class.java.fields
        return try {
            // Reflects over the public VERSION_CODES fields and takes the first whose value equals
            // the running level; any failure gives an empty string.
            versions.firstOrNull { it.getInt(Build.VERSION_CODES::class) == sdkInt }?.name
                ?: ""
        } catch (t: Throwable) {
            ""
        }
    }

    fun getDeviceDescription(): String {
        // An empty code name is dropped, so only the release remains, with no separator.
        return listOfNotNull(release,
                getVersionCodeName().ifEmpty { null }).joinToString(" - ")
    }

    companion object {
        val manufacturer: String?
            get() = Build.MANUFACTURER

        val model: String
            get() = Build.MODEL

        val release: String?
            get() = Build.VERSION.RELEASE

        val sdkInt: Int
            get() = Build.VERSION.SDK_INT
    }
}
