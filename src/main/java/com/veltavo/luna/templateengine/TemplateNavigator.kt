package com.veltavo.luna.templateengine

/**
 * Opens the page a player asks for (e.g. the next video's player page).
 */
interface TemplateNavigator {
    fun navigate(navigationRequest: NavigationRequest)
}
