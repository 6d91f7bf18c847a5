/*
 * Contract for driving a player: attach or detach an ExoPlayer, read position and readiness, set
 * play state and stream mode.
 */
package com.veltavo.player.exoplayer

import androidx.media3.exoplayer.ExoPlayer

import com.veltavo.player.common.models.StreamMode

interface PlayerControl {
    fun setPlayer(player: ExoPlayer?)
    val positionMs: Long
    val isReady: Boolean
    fun setPlayWhenReady(playWhenReady: Boolean)
    fun setStreamMode(streamMode: StreamMode)
    val startPositionMs: Long?
}
