/*
 * Turns a free-form version string into a Version of three integers. It returns null when the
 * input is null, holds no match, or fails to convert.
 */
package com.veltavo.luna.data.models.mappers

import com.veltavo.luna.models.Version
import timber.log.Timber

class AppVersionMapper {
    private val versionPattern = "[0-9]+.[0-9]+.[0-9]+".toRegex()

    /**
     * Example: " 1.12.3-rc" is trimmed, the match "1.12.3" is split on dots and gives Version(1,
     * 12, 3). Any exception, such as a part too large for Int, is logged and yields null.
     */
    fun parseVersion(versionString: String?): Version? = try {
        versionString?.trim()?.let { version ->
            versionPattern.find(version)?.value?.let {
                it.split(".").let { splitVersionString ->
                    Version(
                        splitVersionString[0].toInt(),
                        splitVersionString[1].toInt(),
                        splitVersionString[2].toInt()
                    )
                }
            }
        }
    } catch (e: Exception) {
        Timber.e("Failed to parse version")
        null
    }
}
