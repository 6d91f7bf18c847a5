/*
 * Puts the server-side ad view into the player's overlay system, taking its id, z-order and policy
 * from the config. At construction the factory makes a view and binds it to the view model. After
 * that, each emission of the view model's countdown LiveData makes and binds a new view and asks
 * the player to pause under this overlay's id. Key events go to the view model's back-key
 * handling.
 */
package com.ralranex.adtech.ad.ui

import android.view.KeyEvent
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.veltavo.player.ui.common.overlay.Dismissable
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.PlayerCallbacks

/**
 * Overlay implementation for server-side ad UI.
 *
 */
class ServerSideAdOverlay<V> (
    overlayConfig: ServerSideAdOverlayConfig,
    private val playerCallbacks: PlayerCallbacks,
    private val viewModel: ServerSideAdModule,
    private val viewFactory: () -> V,
) : Dismissable, Overlay where V : ViewGroup, V : ViewModelBindable {

    override val id: String = overlayConfig.id
    override val zOrderIndex: Int = overlayConfig.zOrderIndex.toInt()
    override val config: ServerSideAdOverlayPolicy = overlayConfig.policy
    override var view: ViewGroup

    private val zOrderObserver = Observer<Int> { zOrderIndex ->
        rebuildView(zOrderIndex)
    }

    init {
        val view = viewFactory()
        view.bindViewModel(viewModel)
        this.view = view
        // observeForever has no lifecycle owner, so this observer stays attached until release
        // removes it.
        viewModel.countdownSeconds.observeForever(zOrderObserver)
    }

    private fun rebuildView(zOrderIndex: Int) {
        val view = viewFactory()
        view.bindViewModel(viewModel)
        this.view = view
        playerCallbacks.requestPause(id)
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        return viewModel.handleBackKey(event)
    }

    override val isDismissable: Boolean
        get() = true

    /**
     * The observer is removed before the view model is released, so a late countdown emission
     * cannot rebuild a view on a released model.
     */
    override fun release() {
        viewModel.countdownSeconds.removeObserver(zOrderObserver)
        viewModel.release()
    }
}
