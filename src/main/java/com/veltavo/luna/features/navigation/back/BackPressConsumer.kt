/*
 * Entry point for a back press; its Boolean result reports whether the press was consumed.
 */
package com.veltavo.luna.features.navigation.back

interface BackPressConsumer {
    fun handleBackPress(onBackPressedActivityHandler: BackNavigationHandler): Boolean
}
