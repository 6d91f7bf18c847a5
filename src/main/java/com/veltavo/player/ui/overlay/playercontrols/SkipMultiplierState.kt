/*
 * Holds fast-forward and rewind multipliers, both zero by default, each also readable through an
 * alias extension.
 */
package com.veltavo.player.ui.overlay.playercontrols

data class SkipMultiplierState(
    val ffwdMultiplier: Int = 0,
    val rewMultiplier: Int = 0
)

val SkipMultiplierState.fastForwardMultiplier: Int get() = ffwdMultiplier
val SkipMultiplierState.rewindMultiplier: Int get() = rewMultiplier
