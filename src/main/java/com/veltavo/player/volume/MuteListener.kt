package com.veltavo.player.volume

/**
 * Sets the player's mute state.
 */
interface MuteListener {
    /**
     * Implementations decide whether a repeated call with the same value does anything.
     */
    fun setMuted(isMuted: Boolean)
}
