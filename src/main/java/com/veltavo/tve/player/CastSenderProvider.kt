package com.veltavo.tve.player

import com.veltavo.player.castsender.CastSenderController
import com.veltavo.tve.player.model.PlayerInitParams

/**
 * Creates the cast sender controller for a player, if any.
 */
interface CastSenderProvider {
    /**
     * A null result means the player is built without a cast sender.
     */
    fun createCastSenderController(initParams: PlayerInitParams): CastSenderController?
}
