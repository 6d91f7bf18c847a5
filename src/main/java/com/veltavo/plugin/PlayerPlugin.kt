/*
 * Bundles the context, player, ExoPlayer manager and Koin instance for plugins. Event and overlay
 * calls are delegated to the player, and Koin defaults to the instance DependencyInjector returns
 * for the context.
 */
package com.veltavo.plugin

import android.content.Context
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import org.koin.core.Koin

/**
 * Gives plugins access to the context, the player, the ExoPlayer wrapper and the Koin instance.
 */
class PlayerPlugin(
    val context: Context,
    val player: VideoPlayer,
    val exoPlayerWrapper: ExoPlayerManager,
    override val koinInstance: Koin = DependencyInjector.getKoin(context),
) : KoinAware, PlayerEvents by player, PlayerOverlay by player {
    /**
     * Forwards straight to the player, keeping the caller's content-time choice.
     */
    override fun getPlaybackPosition(inContentTime: Boolean): Long =
        player.getPlaybackPosition(inContentTime)
}
