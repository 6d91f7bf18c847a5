/*
 * Device brand, manufacturer, model with special characters removed, and OS release, all defaulted
 * from android.os.Build.
 */
package com.veltavo.tve.data.model.events

import android.os.Build
import com.veltavo.tve.extensions.removeSpecialChars

data class EventsBuildInfo(
    val brand: String = Build.BRAND,
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL?.removeSpecialChars() ?: "",
    val versionRelease: String = Build.VERSION.RELEASE
)
