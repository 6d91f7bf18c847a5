package com.veltavo.tve.eventtracker.common.managers

import java.util.Locale

object ScreenNameManager {
    var appName: String? = null
    var scheme: String = ""

    fun buildAppLink(screenName: String) =
        "${scheme.lowercase(Locale.getDefault())}-go-app://${screenName.lowercase(Locale.getDefault())}"
}
