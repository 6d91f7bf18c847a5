package com.veltavo.di

import com.veltavo.exoplayer.ExoPlayerManager
import discovery.koin.core.parameter.ParametersHolder
import discovery.koin.core.scope.Scope

internal object CastPlayerFactory : (Scope, ParametersHolder) -> ExoPlayerManager {
    /**
     * All eleven dependencies resolve from scope by declared type, and named arguments keep them
     * order-independent. Any missing definition makes get throw, failing construction.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExoPlayerManager =
        ExoPlayerManager(
            playerEventHandler = scope.get(),
            seekController = scope.get(),
            playerStateHolder = scope.get(),
            exoPlayerHolder = scope.get(),
            castInteractor = scope.get(),
            castPositionTracker = scope.get(),
            playbackEventPauser = scope.get(),
            mediaSessionController = scope.get(),
            exoPlayerConfig = scope.get(),
            debugTextViewHelper = scope.get(),
            context = scope.get(),
        )
}
