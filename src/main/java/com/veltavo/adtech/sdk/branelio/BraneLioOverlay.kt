/*
 * Adapts a BraneLioView and its view model to the player's Overlay contract. The init block binds
 * the view, then rebinds it on every adCountdown emission. release detaches that observer and
 * clears the view model.
 */
package com.veltavo.adtech.sdk.branelio

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.veltavo.adtech.sdk.branelio.view.BraneLioView
import com.veltavo.adtech.sdk.branelio.viewmodel.BraneLioViewModel
import com.veltavo.player.ui.common.overlay.Overlay

internal class BraneLioOverlay(
    overlayConfig: BraneLioOverlayConfig,
    private val viewModel: BraneLioViewModel,
    private val braneLioView: BraneLioView,
) : Overlay {

    override val id = overlayConfig.id
    override val config = overlayConfig.policy
    /**
     * 209u converts to 209.
     */
    override val zOrderIndex = overlayConfig.zOrderIndex.toInt()
    override val view: ViewGroup = braneLioView

    // Binds the view to the view model again on every emitted value.
    private val zOrderObserver = Observer<Int> { braneLioView.observeViewModel(viewModel) }

    init {
        braneLioView.observeViewModel(viewModel)
        // observeForever ignores lifecycles, so the observer stays registered until release
        // removes it.
        viewModel.adCountdown.observeForever(zOrderObserver)
    }

    override fun release() {
        viewModel.adCountdown.removeObserver(zOrderObserver)
        // onCleared is called directly because this view model has no owner to clear it.
        viewModel.onCleared()
    }
}
