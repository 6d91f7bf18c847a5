/*
 * Controls and queries media on a cast session: state checks, loading content, play, pause, seek
 * in milliseconds and stop.
 */
package com.veltavo.player.cast.command

import com.veltavo.player.cast.data.CastContentData

interface CastCommandHandler {

    fun isCastPlaying(): Boolean

    fun isCasting(): Boolean

    fun isPlayingAd(): Boolean

    fun load(castContentData: CastContentData)

    fun pauseCast()

    fun playCast()

    fun seekCastTo(positionMs: Long)

    fun stopCast()
}
