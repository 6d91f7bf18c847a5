/*
 * Holds a fixed player name, version and screen dimensions and returns them unchanged as the
 * EventData.Meta that KantarPlayerInfo.getMeta creates on every call.
 */
package com.veltavo.adtech.kantar.adapter

import de.ixravan.mobile.EventData

class PlayerDetails(
    private val playerName: String,
    private val playerVersion: String,
    private val screenWidth: Int,
    private val screenHeight: Int
) : EventData.Meta {
    override fun getPlayerVersion(): String = playerVersion
    override fun getScreenHeight(): Int = screenHeight
    override fun getPlayerName(): String = playerName
    override fun getScreenWidth(): Int = screenWidth
}
