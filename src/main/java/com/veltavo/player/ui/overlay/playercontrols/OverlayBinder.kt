package com.veltavo.player.ui.overlay.playercontrols

/**
 * Interface for binding the Player Controls Overlay.
 */
interface OverlayBinder {

    /**
     * Binds the presenter with the live data.
     *
     * @param presenter The presenter for feeding user interactions.
     * @param liveData The live data of the player.
     */
    fun bind(
        presenter: PlayerControlsPresenter,
        liveData: PlayerControlsLiveData
    )
}
