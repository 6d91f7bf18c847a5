package com.veltavo.luna.features.navigation.back

/**
 * Where the app registers the handlers that may take a back press.
 */
interface BackNavigator {
    fun setHandlers(handlers: List<BackPressHandler>)
}
