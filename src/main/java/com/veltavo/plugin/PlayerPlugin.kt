package com.veltavo.plugin

import android.content.Context
import com.veltavo.di.DependencyInjector
import com.veltavo.di.KoinAware
import com.veltavo.exoplayer.ExoPlayerManager
import com.veltavo.videoplayer.VideoPlayer
import com.veltavo.videoplayer.common.core.PlayerEvents
import com.veltavo.videoplayer.common.core.PlayerOverlay
import discovery.koin.core.Koin

/**
 * Gives plugins access to the context, the player, the ExoPlayer wrapper and the Koin instance.
 */
class PlayerPlugin(
    val context: Context,
    val player: VideoPlayer,
    val exoPlayerWrapper: ExoPlayerManager,
    private val koinInstance: Koin = DependencyInjector.getConfiguredKoin(context),
) : KoinAware, PlayerEvents by player, PlayerOverlay {
    /**
     * Plugins resolve their dependencies from this Koin, which by default is the configured
     * instance for the same context as the player.
     */
    override fun getKoinInstance(): Koin = koinInstance

    /**
     * Delegates to the player; inContentTime is passed through unchanged.
     */
    override fun getPosition(inContentTime: Boolean): Long =
        player.getPosition(inContentTime)
}
