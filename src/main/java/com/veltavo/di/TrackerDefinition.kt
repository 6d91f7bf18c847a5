/*
 * Koin definition creating ErrorInformationTracker from three scope dependencies; each get()
 * infers its type from the matching constructor parameter.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.tracking.ErrorInformationTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TrackerDefinition {
    internal val instance: Scope.(ParametersHolder) -> ErrorInformationTracker = {
        ErrorInformationTracker(
            get(),
            get(),
            get()
        )
    }
}
