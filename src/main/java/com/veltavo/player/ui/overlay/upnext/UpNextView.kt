package com.veltavo.player.ui.overlay.upnext

/**
 * Lets the overlay bind a view model without depending on the concrete view class.
 */
interface UpNextView {
    fun bind(viewModel: UpNextViewModel)

    /** Binds the view to the view model (the form the overlay calls). */
    fun bindViewModel(viewModel: UpNextViewModel) = bind(viewModel)
}
