package com.veltavo.player.common.errors

import com.veltavo.player.common.core.Player2

/** The build failure that carries the still-active player (see [PlayerAlreadyBuiltException]). */
typealias PlayerCreationException = PlayerAlreadyBuiltException

/** The active player to destroy before building again. */
val PlayerCreationException.player: Player2
    get() = currentPlayerInstance
