/*
 * Builds an ExoPlayerManager for Koin by resolving each of its eleven constructor dependencies
 * from the given scope; the parameters argument is ignored.
 */
package com.veltavo.di

import com.veltavo.exoplayer.ExoPlayerManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CastPlayerFactory : (Scope, ParametersHolder) -> ExoPlayerManager {
    /**
     * Each scope.get() infers its type from the argument it fills, so every one of these types
     * needs a definition reachable from this scope, or Koin throws when the manager is created.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ExoPlayerManager =
        ExoPlayerManager(
            exoPlayerEventHandler = scope.get(),
            seekMediator = scope.get(),
            exoPlayerInstanceState = scope.get(),
            exoPlayerLifecycleObserver = scope.get(),
            castInteractor = scope.get(),
            playerTimeConversionUtil = scope.get(),
            playbackStoppedUseCase = scope.get(),
            mediaSession = scope.get(),
            config = scope.get(),
            debugTextViewHelperProvider = scope.get(),
            context = scope.get(),
        )
}
