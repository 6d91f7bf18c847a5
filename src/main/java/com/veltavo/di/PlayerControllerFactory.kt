/*
 * Builds a SkipSectionController from the same three scope dependencies the about-to-end
 * controller uses, and adds it to the shared LifecycleObserverRegistry as it is created.
 */
package com.veltavo.di

import com.veltavo.exoplayer.SkipSectionController
import com.veltavo.utils.lifecycle.LifecycleObserverRegistry
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PlayerControllerFactory : (Scope, ParametersHolder) -> SkipSectionController {
    /**
     * Registration is tied to construction here, so a SkipSectionController produced outside this
     * factory would not be added to the registry unless its own code does so.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): SkipSectionController =
        SkipSectionController(
            playerEventsCoordinator = scope.get(),
            playerTimeConversionUtil = scope.get(),
            playbackPositionObserver = scope.get()
        )
            // Started and stopped by the player view's lifecycle owner (LifecycleObserverRegistry).
            .also(scope.get<LifecycleObserverRegistry>()::addObserver)
}
