/*
 * Pairs the content to play with its player initialisation data.
 */
package com.veltavo.tve.player.model

data class PlayerContentWithInitData(
    val playerContent: PlayerContent,
    val playerInitData: PlayerInitialisationData
)
