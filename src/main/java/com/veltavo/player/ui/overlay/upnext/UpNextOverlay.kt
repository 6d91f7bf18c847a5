/*
 * Shows an up-next overlay whose view comes from a supplied factory and is bound to a view model.
 * Each refreshViewEvent emission rebuilds and rebinds the view, then asks the player to pause on
 * this overlay's behalf. The observer is attached forever at construction, so release must run to
 * detach it and release the view model.
 */
package com.veltavo.player.ui.overlay.upnext

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.PlayerCallbacks

internal class UpNextOverlay<out V>(
    overlayConfig: UpNextOverlayData,
    private val playerCallbacks: PlayerCallbacks,
    private val viewModel: UpNextViewModel,
    private val viewFactory: () -> V
): Overlay where V : ViewGroup, V : UpNextView {
    private val overlayId: String = overlayConfig.contentId
    override val zOrderIndex: Int = overlayConfig.startPosition
    private val policy: UpNextOverlayPolicy = overlayConfig.policy
    override var view: ViewGroup = viewFactory().apply { bindViewModel(viewModel) }
    private val viewModelObserver: Observer<Int> = Observer(::refreshView)

    /**
     * Replaces the current view with a freshly created one bound to the view model.
     */
    private fun refreshView(value: Int) {
        // The emitted Int is not used, so any emission causes a full rebuild.
        view = viewFactory().apply { bindViewModel(viewModel) }
        playerCallbacks.requestPause(overlayId)
    }

    init {
        viewModel.refreshViewEvent.observeForever(viewModelObserver)
    }
    
    override val id: String
        get() = overlayId

    override val config: UpNextOverlayPolicy
        get() = policy

    override fun release() {
        viewModel.refreshViewEvent.removeObserver(viewModelObserver)
        viewModel.release()
    }
}
