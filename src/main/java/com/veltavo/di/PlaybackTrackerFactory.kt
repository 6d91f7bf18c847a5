package com.veltavo.di

import com.veltavo.exoplayer.PlayerEventHandler
import com.veltavo.utils.playback.PlaybackEventPauser
import com.veltavo.utils.playback.PlaybackPauseListener
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.scope.Scope

internal object PlaybackTrackerFactory : (Scope, ParametersHolder) -> PlaybackPauseListener {
    /**
     * Wraps the scope's PlayerEventHandler in a PlaybackEventPauser, exposed only through the
     * PlaybackPauseListener interface.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaybackPauseListener =
        (scope.get<PlayerEventHandler>().run(::PlaybackEventPauser))
}
