/*
 * Koin definition building the TrackerLifecycleObserver that VideoPlayerDefinition resolves and
 * hands to VideoPlayer as its debug information tracker provider.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.tracking.TrackerLifecycleObserver
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackingDefinition {

    internal val instance: Scope.(ParametersHolder) -> TrackerLifecycleObserver = {
        TrackerLifecycleObserver(
            get(),
            get(),
            get()
        )
    }
}
