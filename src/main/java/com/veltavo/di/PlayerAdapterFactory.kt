/*
 * Creates an AboutToEndController from the events coordinator, the time conversion util and the
 * playback position observer, then registers it with the shared LifecycleObserverRegistry before
 * handing it to Koin.
 */
package com.veltavo.di

import com.veltavo.exoplayer.AboutToEndController
import com.veltavo.utils.lifecycle.LifecycleObserverRegistry
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerAdapterFactory : (Scope, ParametersHolder) -> AboutToEndController {
    /**
     * Because also returns its receiver unchanged after addObserver runs, the caller gets the very
     * instance that was registered, and registration happens once for each controller this factory
     * builds.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): AboutToEndController =
        AboutToEndController(
            playerEventsCoordinator = scope.get(),
            playerTimeConversionUtil = scope.get(),
            playbackPositionObserver = scope.get()
        )
            // Started and stopped by the player view's lifecycle owner (LifecycleObserverRegistry).
            .also(scope.get<LifecycleObserverRegistry>()::addObserver)
}
