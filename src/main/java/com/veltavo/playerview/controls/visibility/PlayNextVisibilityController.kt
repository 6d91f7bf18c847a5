/*
 * Ties the shared overlay visibility logic to the play-next overlay: player views are hidden while
 * it is visible. The player view's controller is disabled after hiding and re-enabled after the
 * show step.
 */
package com.veltavo.playerview.controls.visibility

import com.veltavo.overlay.OverlayInfo
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.videoplayer.VideoPlayer

class PlayNextVisibilityController(
    discoveryPlayer: VideoPlayer,
    extraOverlayRegistry: ExtraOverlayState
) : OverlayViewVisibilityController(discoveryPlayer, extraOverlayRegistry) {

    override val overlayType: OverlayInfo.OverlayType = OverlayInfo.OverlayType.PLAY_NEXT

    override fun hideViews() {
        super.hideViews()
        discoveryPlayer.playerViewConfig?.setUseController(false)
    }

    override fun showViews() {
        super.showViews()
        discoveryPlayer.playerViewConfig?.setUseController(true)
    }
}
