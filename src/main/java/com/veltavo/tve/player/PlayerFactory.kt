package com.veltavo.tve.player

import com.veltavo.player.common.core.Player2 as Player
import com.veltavo.tve.player.model.PlayerInitParams

/**
 * Interface that defines core player creation, including the selection of the overlays, controls,
 * plugins required for this purpose.
 */
interface PlayerFactory {
    /**
     * Creates a new player each time it is called, using the given params.
     */
    fun createPlayer(params: PlayerInitParams): Player

    /**
     * Releases the resources held by the factory, not by the players it created.
     */
    fun destroy()
}
