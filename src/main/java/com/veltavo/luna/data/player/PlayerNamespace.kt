/*
 * Builds per-profile namespaces from a platform tag chosen once, at construction, from the device
 * kind.
 */
package com.veltavo.luna.data.player

import android.content.Context
import com.veltavo.common.isAndroidTv
import com.veltavo.common.isFireOs
import com.veltavo.common.isFireTv

internal class PlayerNamespace(context: Context) {
    private val platform: String
    private val namespacePrefix: String

    init {
        // The checks run in order and the first match wins, so Fire TV is tested before Android TV
        // and Fire OS.
        platform = when {
            context.isFireTv() -> "firetv"
            context.isAndroidTv() -> "androidtv"
            context.isFireOs() -> "kindle"
            else -> "mobile"
        }
        namespacePrefix = "player-android-$platform"
    }

    fun namespaceFor(profileId: String): String {
        // Example: on a Fire TV, profile "p1" gives "player-android-firetv_p1".
        return "${namespacePrefix}_$profileId"
    }
}
