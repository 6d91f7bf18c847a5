/*
 * On every loading-channel value, unregisters the view's orientation callback, passing a lambda
 * that forces landscape.
 */
package com.veltavo.tve.player.ui

class OrientationCollector(private val view: PlayerContainerView) {
    suspend fun collectOrientation(isLoading: Boolean) {
        view.playerOrientationHandler.unregisterCallback(view.context) { view.forceLandscape() }
    }
}
