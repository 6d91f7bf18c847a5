package com.veltavo.player.ui.overlay.playercontrols

/**
 * Used for binding [PlayerControlsState] and [PlayerControlsActions] to the Player Controls.
 */
public interface PlayerControlsBinder {

    /** Binds to the given [controls] */
    public fun bindControls(
        controls: PlayerControlsActions,
        state: PlayerControlsState
    )
}
