/*
 * Contract for overlay views: the overlay binds each newly created view to the shared view model.
 */
package com.veltavo.player.overlay.trackselection

interface TrackSelectionView {

    fun bindViewModel(viewModel: TrackSelectionViewModel)

}
