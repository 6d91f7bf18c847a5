package com.veltavo.tve.player.overlay

/**
 * Interface for the metaData UI.
 */
interface MetaDataView {
    /**
     * Binds the view model to this view.
     */
    fun bindViewModel(viewModel: MetaDataState)
}
