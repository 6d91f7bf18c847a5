package com.veltavo.player.common.errors

import com.veltavo.player.common.core.Player2

/**
 * Carries the player that is still alive so the caller can destroy it before building again.
 */
data class PlayerAlreadyBuiltException(
    override val message: String = "Player is already built and there's an active " +
        "player instance. Destroy the active player instance before building a new one.",
    val currentPlayerInstance: Player2
) : Exception(message) {
    /** The active player to destroy before building again (the app's name for it). */
    val player: Player2
        get() = currentPlayerInstance

    companion object
}
