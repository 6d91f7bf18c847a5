/*
 * Builds the app-name label from the platform: FireTv gives "Streamco app FireTV", and any
 * unlisted platform gets plain "Streamco app" with no trailing space.
 */
package com.veltavo.adtech.comscore.domain.auditel

import com.veltavo.adtech.common.models.Platform

internal object AuditelAppNameFormatter {

    fun formatAppName(deviceType: Platform): String {
        val suffix: String? = when (deviceType) {
            is Platform.Android -> "Android"
            is Platform.AndroidTv -> "AndroidTV"
            is Platform.FireTv -> "FireTV"
            is Platform.FireTablet -> "FireOS"
            else -> null
        }

        return "Streamco app" + (suffix?.let { " $it" } ?: "")
    }
}
