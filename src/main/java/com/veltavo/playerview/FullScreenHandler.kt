package com.veltavo.playerview

import android.view.View
import com.google.android.exoplayer2.ui.PlayerView
import com.veltavo.videoplayer.common.core.FullscreenMode

/**
 * Keeps the player view immersive while it is full screen: when the system bars come back (a swipe
 * from the edge) they are hidden again.
 */
class FullScreenHandler(private val fullscreenController: FullscreenController) {

    fun attach(playerView: PlayerView?) {
        @Suppress("DEPRECATION")
        playerView?.setOnSystemUiVisibilityChangeListener { visibility ->
            val barsShown = visibility and View.SYSTEM_UI_FLAG_FULLSCREEN == 0
            if (barsShown && fullscreenController.currentFullscreenMode() == FullscreenMode.FullscreenOn) {
                fullscreenController.hideSystemUi()
            }
        }
    }
}
