package com.veltavo.playerview.controls

import android.view.View
import com.veltavo.overlay.OverlayViewCoordinator
import com.veltavo.playerview.DiscoveryMediaPlayerView
import com.veltavo.videoplayer.PlayerErrorViewIds

/**
 * The controls of one player view: binds the transport buttons and the fullscreen button, and
 * attaches the view's extra overlays to the player.
 */
class PlayerControls internal constructor(
    private val view: DiscoveryMediaPlayerView,
    private val transportControls: ControlsBinder,
    private val overlayViewCoordinator: OverlayViewCoordinator
) {
    private val fullscreenButton: View? by lazy { view.findViewById(PlayerErrorViewIds.fullscreenButton) }

    init {
        transportControls.attach(view)
        overlayViewCoordinator.attach(view, view.discoveryPlayer)
        fullscreenButton?.setOnClickListener { view.discoveryPlayer.toggleFullscreen() }
    }

    fun getOverlayViewCoordinator(): OverlayViewCoordinator = overlayViewCoordinator

    fun setFullscreenEnabled(enabled: Boolean) {
        fullscreenButton?.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun release() {
        transportControls.release()
        fullscreenButton?.setOnClickListener(null)
    }
}
