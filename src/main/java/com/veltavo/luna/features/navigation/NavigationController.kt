package com.veltavo.luna.features.navigation

/**
 * Navigation of the host screen's tabs.
 */
interface NavigationController {
    fun getCurrentIndex(): Int
    fun resetToRoot()
}
