/*
 * Koin definition building SegmentInformationTracker from three dependencies, each resolved from
 * the current scope by its constructor parameter type.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.tracking.SegmentInformationTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackingEventsDefinition {
    internal val instance: Scope.(ParametersHolder) -> SegmentInformationTracker = {
        SegmentInformationTracker(
            get(),
            get(),
            get()
        )
    }
}
