package com.veltavo.player.skipsection.overlay

import android.view.ViewGroup

/**
 * SkipSectionOverlayView is the base interface for a SkipSection Overlay view.
 * It is used internally for displaying SkipSection overlays and is **NOT** part of the public API.
 */
internal interface SkipSectionOverlayView {

    /**
     * SkipSectionOverlayView implementations are responsible to create their view representation in their
     * constructors, bind their methods to the [SkipSectionPresenter] callbacks and return the root view
     * using this property.
     */
    val view: ViewGroup

    /**
     * SkipSection implementations should bind their view methods (e.g. skipSectionViewState changes)
     * to the appropriate [SkipSectionPresenter] callbacks.
     */
    fun bindViewModel(viewModel: SkipSectionPresenter)
}
