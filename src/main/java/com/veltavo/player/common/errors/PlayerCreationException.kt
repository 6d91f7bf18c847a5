package com.veltavo.player.common.errors

/** The build failure that carries the still-active player (see [PlayerAlreadyBuiltException]). */
typealias PlayerCreationException = PlayerAlreadyBuiltException
