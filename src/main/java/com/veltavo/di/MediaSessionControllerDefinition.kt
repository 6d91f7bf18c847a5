/*
 * Koin definition wiring a MediaSessionController from three scope dependencies, each resolved in
 * argument order by its constructor parameter type.
 */
package com.veltavo.di

import com.veltavo.mediasession.MediaSessionController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MediaSessionControllerDefinition {
    internal val instance: Scope.(ParametersHolder) -> MediaSessionController = {
        MediaSessionController(
            get(),
            get(),
            get()
        )
    }
}
