package com.veltavo.adtech.sdk.branelio

import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.veltavo.adtech.sdk.branelio.view.BraneLioView
import com.veltavo.adtech.sdk.branelio.viewmodel.BraneLioViewModel
import com.veltavo.player.ui.common.overlay.Overlay

class BraneLioOverlay(
    overlayConfig: BraneLioOverlayConfig,
    private val viewModel: BraneLioViewModel,
    private val braneLioView: BraneLioView,
) : Overlay {

    override val id = overlayConfig.id
    override val config = overlayConfig.policy
    private val zOrderIndex = overlayConfig.zOrderIndex
    override val view: ViewGroup = braneLioView

    // Binds the view to the view model again on every emitted value.
    private val zOrderObserver = Observer<Int> { braneLioView.observeViewModel(viewModel) }

    /**
     * The view is bound once here, and again whenever rebindEvents emits; release removes that
     * observer before releasing the view model so no rebind runs afterwards.
     */
    init {
        braneLioView.observeViewModel(viewModel)
        viewModel.rebindEvents.j(zOrderObserver)
    }

    /**
     * Taken from the config at construction, so later config changes do not move an existing
     * overlay.
     */
    override fun getZOrderIndex(): UInt = zOrderIndex

    override fun release() {
        viewModel.rebindEvents.n(zOrderObserver)
        viewModel.release()
    }
}
