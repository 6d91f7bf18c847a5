/*
 * Exposes android.os.Build fields through one object for device-specific checks, and each getter
 * reads Build again on every access.
 */
package com.veltavo.player.utils

import android.os.Build

internal object DeviceInfo {
    /** see [Build.VERSION.SDK_INT]. */
    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT

    /** see [Build.MODEL]. */
    val model: String
        get() = Build.MODEL

    /** see [Build.BOARD]. */
    val board: String
        get() = Build.BOARD

    /** see [Build.MANUFACTURER]. */
    val manufacturer: String
        get() = Build.MANUFACTURER

    /** see [Build.HARDWARE]. */
    val hardware: String
        get() = Build.HARDWARE

    /** see [Build.SOC_MODEL]. */
    val socModel: String?
        get() = if (sdkVersion >= Build.VERSION_CODES.S) {
            // SOC_MODEL exists only from API 31 (S), so older devices get null.
            Build.SOC_MODEL
        } else null
}
