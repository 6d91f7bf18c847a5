/*
 * Exposes a PlaybackEventPauser as the PlaybackPauseListener, building it from the
 * ExoPlayerEventHandler resolved in the scope.
 */
package com.veltavo.di

import com.veltavo.exoplayer.ExoPlayerEventHandler
import com.veltavo.utils.playback.PlaybackEventPauser
import com.veltavo.utils.playback.PlaybackPauseListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlaybackTrackerFactory : (Scope, ParametersHolder) -> PlaybackPauseListener {
    /**
     * run feeds the handler in as the pauser's single constructor argument, and the result is
     * returned typed only as the listener interface.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaybackPauseListener =
        (scope.get<ExoPlayerEventHandler>().run(::PlaybackEventPauser))
}
