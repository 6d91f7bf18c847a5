package com.veltavo.overlay

import android.view.View
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.videoplayer.PlayerErrorViewIds
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController
import com.veltavo.videoplayer.common.overlay.Overlay
import io.reactivex.disposables.Disposable

/**
 * Finds the extra overlays (ads, play next, content rating, skip intro/recap) in the player view,
 * registers each in [ExtraOverlayState] under its position, and hands the player to those that are
 * [Overlay]s. The player's overlay state events then set the current overlay in the registry and
 * show or hide the overlay view they name.
 */
class OverlayViewCoordinator(private val registry: ExtraOverlayState) {

    private var stateEvents: Disposable? = null

    fun <V> attach(root: View, player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        registry.clear()
        OVERLAY_IDS.forEachIndexed { index, id ->
            val overlayView = root.findViewById<View>(id) ?: return@forEachIndexed
            registry.addOverlay(index, OverlayInfo(index, id))
            (overlayView as? Overlay)?.attachPlayer(player)
        }
        stateEvents?.dispose()
        stateEvents = player.overlayStateStream.subscribe { event ->
            registry.onStateEvent(event)
            OVERLAY_IDS.getOrNull(event.getIndex())?.let { root.findViewById<View>(it) }?.visibility = if (event.isVisible) View.VISIBLE else View.GONE
        }
    }

    private companion object {
        val OVERLAY_IDS = listOf(
            PlayerErrorViewIds.serverSideAdOverlay,
            PlayerErrorViewIds.serverSideAdCastOverlay,
            PlayerErrorViewIds.playNextOverlay,
            PlayerErrorViewIds.contentRatingOverlay,
            PlayerErrorViewIds.interactiveAdOverlay,
            PlayerErrorViewIds.pauseAdOverlay,
            PlayerErrorViewIds.skipIntroRecapOverlay
        )
    }
}
