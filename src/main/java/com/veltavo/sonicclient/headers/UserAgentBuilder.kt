/*
 * Builds a user agent string from client info and three device providers. The providers default to
 * Build values, but any function can be passed instead.
 */
package com.veltavo.sonicclient.headers

import android.os.Build
import com.veltavo.sonicclient.ClientInfo

class UserAgentBuilder(
    private val params: ClientInfo.Builder,
    val osVersion: () -> Int = OsVersionProvider,
    val deviceMaker: () -> String = ManufacturerProvider,
    val deviceModel: () -> String = ModelProvider
) {

    val appName: String
        get() = params.getAppName()

    val appVersion: String
        get() = params.appVersion

    val sdkVersion: String
        get() = params.sdkVersion

    val deviceName: String
        get() = params.deviceName

    /**
     * Evaluated once, on the first read of userAgent, so later changes to params or providers are
     * not seen. For example, app "App" 1.0, maker "M", model "X", build 7, OS 30, device "D" and
     * SDK 2 give "App/1.0 (M/X; 7/30; D/2)".
     */
    private val userAgentLazy = lazy {
        "$appName/$appVersion (${deviceMaker()}/${deviceModel()}; " +
            "$buildNumber/${osVersion()}; $deviceName/$sdkVersion)"
    }

    val userAgent: String
        get() = userAgentLazy.value

    val buildNumber: String
        get() = params.buildNumber

    object OsVersionProvider : () -> Int {
        override fun invoke() = Build.VERSION.SDK_INT
    }

    object ManufacturerProvider : () -> String {
        override fun invoke() = Build.MANUFACTURER
    }

    object ModelProvider : () -> String {
        // Characters that would break the user agent's comment section are replaced
        override fun invoke() = Build.MODEL.replace("[()/;]".toRegex(), " ")
    }
}
