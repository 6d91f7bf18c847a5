package com.veltavo.adtech.kantar.adapter

import de.ixravan.mobile.l

/**
 * Holds fixed player and screen values captured at session start.
 */
class PlayerDetails(
    private val playerName: String,
    private val playerVersion: String,
    private val screenWidth: Int,
    private val screenHeight: Int
) : l.a {
    /**
     * Getter names map as a version, b height, c name, d width.
     */
    override fun a(): String = playerVersion
    override fun b(): Int = screenHeight
    override fun c(): String = playerName
    override fun d(): Int = screenWidth
}
