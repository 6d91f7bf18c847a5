/*
 * Wraps a track-selection view as an overlay whose id, z-order and policy come straight from the
 * config. Each view the factory produces is bound to the one shared view model. When the view
 * model's UI index is set, a fresh view is built, bound and swapped in, and the player is asked to
 * pause under this overlay's id.
 */
package com.veltavo.player.overlay.trackselection

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.PlayerCallbacks

@SuppressLint("CheckResult")
internal class TrackSelectionOverlay<V>(
   overlayConfig: TrackSelectionOverlayConfig,
    private val playerCallbacks: PlayerCallbacks,
    private val viewFactory: () -> V,
    private val viewModel: TrackSelectionOverlayViewModel
) : Overlay where V : ViewGroup, V : TrackSelectionView {

    override val id: String = overlayConfig.id

    override val zOrderIndex = overlayConfig.zOrderIndex

    override val config = overlayConfig.policy

    override var view: V = viewFactory().apply {
        this.bindViewModel(viewModel)
    }

    private val uiIndexObserver = Observer<Int> { onUiIndexChanged(it) }

    init {
       viewModel.uiIndex.observeForever(uiIndexObserver)
    }

    /**
     * Must be called to undo the forever-observer registered in init and to stop the view model's
     * player-event subscriptions.
     */
    override fun release() {
        viewModel.uiIndex.removeObserver(uiIndexObserver)
        viewModel.clearSubscriptions()
    }

    private fun onUiIndexChanged(index: Int) {
        // Recreate the view for the new UI index and let the player know about it.
        view = viewFactory().apply {
            this.bindViewModel(viewModel)
        }
        playerCallbacks.requestPause(id)
    }

}
