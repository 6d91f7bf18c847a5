/*
 * Pairs a PlayerControlsCallbacks receiver with a PlayerControlsStateProvider in one bind call.
 */
package com.veltavo.player.ui.overlay.playercontrols

interface PlayerControlsStateBinder {
    fun bind(
        presenter: PlayerControlsCallbacks,
        stateProvider: PlayerControlsStateProvider
    )
}
