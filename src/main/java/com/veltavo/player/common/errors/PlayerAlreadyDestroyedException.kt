/*
 * Thrown by requireKoin when no player container exists, either before a build or after release.
 */
package com.veltavo.player.common.errors

data class PlayerAlreadyDestroyedException(
    override val message: String = "Player is already destroyed. Build the player before calling any Player APIs."
) : Exception(message) {
    companion object
}
