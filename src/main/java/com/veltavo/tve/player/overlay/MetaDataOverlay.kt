/*
 * Wraps a metadata view and its view model as an overlay the player can stack. The constructor
 * builds and binds a first view, then watches the view model's playerState. Each new value
 * replaces the view with a freshly bound one and requests a pause for this overlay's id. release()
 * stops that watching first, then disposes the view model.
 */
package com.veltavo.tve.player.overlay

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.veltavo.player.ui.common.overlay.Overlay
import com.veltavo.player.ui.common.overlay.OverlayPolicy
import com.veltavo.player.ui.common.overlay.PlayerCallbacks

/**
 * UI implementation of the meta data overlay.
 */
class MetaDataOverlay<V>(playerMetaDataConfig: MetaDataConfig,
                         playerCallbacks: PlayerCallbacks,
                         viewFactory: () -> V,
                         playerMetaDataViewModel: MetaDataViewModel) :
    Overlay where V : ViewGroup, V : MetaDataView {
    override val id: String
    override val config: OverlayPolicy
    private val viewModel: MetaDataViewModel
    private val callbacks: PlayerCallbacks
    private val viewFactory: () -> V
    override var view: V
    override val zOrderIndex: Int
    private val observer: Observer<Int>
    override fun release() {
        viewModel.playerState.removeObserver(observer)
        viewModel.dispose()
    }

    init {
        viewModel = playerMetaDataViewModel
        callbacks = playerCallbacks
        id = playerMetaDataConfig.id
        config = playerMetaDataConfig.policy
        this.viewFactory = viewFactory

        view = viewFactory().also { overlay ->
            overlay.bindViewModel(playerMetaDataViewModel)
        }

        zOrderIndex = playerMetaDataConfig.priority

        // Rebuild the view whenever the screen orientation changes.
        observer = Observer {
            // This fires on every value set, even a repeat of the same mode. playerState starts
            // with no value, so the first rebuild waits for the first orientation event.
            view = viewFactory().also { overlay ->
                overlay.bindViewModel(playerMetaDataViewModel)
            }
            callbacks.requestPause(id)
        }
        // observeForever is tied to no lifecycle, so the observer stays until release() removes
        // it; LiveData requires this call on the main thread.
        viewModel.playerState.observeForever(observer)
    }
}
