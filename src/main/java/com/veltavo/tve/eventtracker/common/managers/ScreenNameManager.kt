/*
 * Shared mutable scheme and app name; buildAppLink turns screen names into app links, so set
 * scheme first.
 */
package com.veltavo.tve.eventtracker.common.managers

import java.util.Locale

object ScreenNameManager {
    var appName: String? = null
    var scheme: String = ""

    /** The flavour network the screens are tracked under. */
    val FlavorNetworkManager: com.veltavo.tve.eventtracker.common.managers.FlavorNetworkManager
        get() = com.veltavo.tve.eventtracker.common.managers.FlavorNetworkManager

    fun buildAppLink(screenName: String) =
        "${scheme.lowercase(Locale.getDefault())}-go-app://${screenName.lowercase(Locale.getDefault())}"
}
