/*
 * Binds a player's visibility stream to an extra overlay view. attachPlayer passes the player to
 * bindPlayer, which subscribes to observeVisibility and forwards each value to the view's
 * setVisibility. The subscription is held in the disposables composite from BasePresenter, which
 * owns its lifetime.
 */
package com.veltavo.contentrating

import com.veltavo.overlay.extraoverlay.BasePresenter
import com.veltavo.overlay.extraoverlay.ExtraOverlayPresenter
import com.veltavo.utils.addToComposite
import com.veltavo.utils.lifecycle.ForegroundState
import com.veltavo.utils.lifecycle.LifecycleObserverRegistry
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import com.veltavo.videoplayer.common.core.PlaylistController

class ContentRatingPresenter(private val view: ExtraOverlayPresenter.ExtraOverlayVisibilityView, lifecycleManager: ForegroundState, lifecycleProvider: LifecycleObserverRegistry) : BasePresenter(view, lifecycleManager, lifecycleProvider) {

    override fun <V> attachPlayer(player: V) where V : PlayerOverlay, V : PlaylistController, V : PlayerEvents {
        player as PlaylistController
        bindPlayer(player)
    }

    /**
     * Returns the same view that the constructor also hands to BasePresenter.
     */
    override fun getView(): ExtraOverlayPresenter.ExtraOverlayVisibilityView {
        return view
    }

    fun <V> bindPlayer(player: V) where V : PlaylistController, V : PlayerEvents, V : PlayerOverlay {
        // No scheduler is applied here, so setVisibility runs on whichever thread
        // observeVisibility emits on.
        player.observeVisibility().subscribe { updateVisibility(it) }.addToComposite(disposables)
    }

    private fun updateVisibility(visible: Boolean) {
        getView().setVisibility(visible)
    }
}
