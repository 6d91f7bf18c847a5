/*
 * A single back press handler, tried only when the navigation state equals its backState.
 */
package com.veltavo.luna.features.navigation.back

interface BackPressHandler {
    val backState: BackNavigationHandler.BackState
    fun handleBackPress(onBackPressedActivityHandler: BackNavigationHandler): Boolean
}
