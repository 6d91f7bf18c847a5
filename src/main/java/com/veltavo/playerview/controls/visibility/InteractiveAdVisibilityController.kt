/*
 * Hides the registered player views while the interactive ad overlay is visible and restores them
 * when it is not. It turns the player view's controller off before hiding and back on after the
 * show step.
 */
package com.veltavo.playerview.controls.visibility

import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.videoplayer.VideoPlayer

class InteractiveAdVisibilityController(
    discoveryPlayer: VideoPlayer,
    extraOverlayRegistry: ExtraOverlayState,
    override val overlayType: OverlayInfo.OverlayType = OverlayInfo.OverlayType.INTERACTIVE_AD,
) : OverlayViewVisibilityController(discoveryPlayer, extraOverlayRegistry) {

    override fun hideViews() {
        discoveryPlayer.playerViewConfig?.setUseController(false)
        super.hideViews()
    }

    override fun showViews() {
        super.showViews()
        discoveryPlayer.playerViewConfig?.setUseController(true)
    }
}
