/*
 * Builds a PlaybackPositionTracker from a player events coordinator and an extra debug info
 * helper, both of which are resolved by type from the Koin scope.
 */
package com.veltavo.di

import com.veltavo.utils.PlaybackPositionTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object OverlayHelperFactory : (Scope, ParametersHolder) -> PlaybackPositionTracker {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PlaybackPositionTracker =
        PlaybackPositionTracker(
            playerEventsCoordinator = scope.get(),
            extraDebugInfoHelper = scope.get()
        )
}
