/*
 * Applies an idle-channel value: stores it as the view's fullscreen flag, passes it to
 * castStateCallback, and calls exitFullscreen when it is true.
 */
package com.veltavo.tve.player.ui

class FullscreenCollector(private val view: PlayerContainerView) {
    suspend fun collectFullscreen(fullscreen: Boolean) {
        view.apply {
            isFullscreen = fullscreen
            castStateCallback(isFullscreen)
            if (fullscreen) exitFullscreen()
        }
    }
}
