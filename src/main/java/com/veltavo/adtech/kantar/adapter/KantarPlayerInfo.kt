/*
 * Feeds the Kantar tracker with playback data. Width, height, casting, duration and position are
 * read live from the PlaybackInfo listener on each call, while getMeta returns a new PlayerDetails
 * with the fixed player name, version and screen size.
 */
package com.veltavo.adtech.kantar.adapter

import com.veltavo.adtech.kantar.module.PlaybackInfo
import de.ixravan.mobile.EventData

class KantarPlayerInfo(
    private val playerName: String,
    private val playerVersion: String,
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val listener: PlaybackInfo
) : EventData {
    override fun getWidth(): Int = listener.width
    override fun getHeight(): Int = listener.height
    override fun getMeta(): EventData.Meta = PlayerDetails(playerName, playerVersion, screenWidth, screenHeight)
    override fun getDuration(): Int = listener.duration.seconds.toInt()
    override fun getPosition(): Int = listener.position.seconds.toInt()
    override fun isCasting(): Boolean = listener.isCasting
}
