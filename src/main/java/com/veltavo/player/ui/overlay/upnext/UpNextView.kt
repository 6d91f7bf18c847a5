package com.veltavo.player.ui.overlay.upnext

/**
 * Lets the overlay bind a view model without depending on the concrete view class.
 */
interface UpNextView {
    fun bind(viewModel: UpNextViewModel)
}
