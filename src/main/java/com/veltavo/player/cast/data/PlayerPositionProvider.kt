package com.veltavo.player.cast.data

/**
 * Gives the player's current position in content time; while casting, the receiver's position
 * is given unless [ignorePositionFromCast] asks for the local player's one.
 */
interface PlayerPositionProvider {
    fun getPlayerPositionInContentTimeMs(ignorePositionFromCast: Boolean = false): Long
}
