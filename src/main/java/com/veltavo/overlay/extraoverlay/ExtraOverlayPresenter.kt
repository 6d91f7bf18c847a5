package com.veltavo.overlay.extraoverlay

import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController

/**
 * ExtraOverlayPresenter interface for interacting with the ExtraOverlay from the Player.
 */
interface ExtraOverlayPresenter {
    /**
     * Attach the [player] object to the overlay
     * @param player Any object representing the player for the overlay. Needs to implement the following interfaces:
     * [PlayerOverlay], [PlaylistController] and [PlayerEvents].
     */
    fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents

    /**
     * Releases the presenter's subscriptions; the view calls it when detached from its window.
     */
    fun dispose()

    /**
     * Starts listening to the lifecycle by registering the view as a lifecycle observer.
     */
    fun attach()

    /**
     * Called when the observed lifecycle reaches ON_STOP.
     */
    fun onStop()

    /**
     * Lets the presenter show or hide the overlay without depending on an Android view type.
     */
    interface ExtraOverlayVisibilityView {
        fun setVisibility(visible: Boolean)
    }
}
