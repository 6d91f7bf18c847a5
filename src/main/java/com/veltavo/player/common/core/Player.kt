package com.veltavo.player.common.core

/** The player control API under the name the overlay guard and the app use. */
typealias Player = Player2
