/*
 * Reports whether back navigation is handled or unhandled, which back press handlers are matched
 * against.
 */
package com.veltavo.luna.features.navigation.back

interface BackNavigationHandler {
    val state: BackState

    sealed class BackState {
        object Unhandled : BackState()
        object Handled : BackState()
    }
}
