/*
 * Koin definition building a CastingControls.Factory from one scope-resolved dependency; the
 * factory, not the controls themselves, is what gets injected.
 */
package com.veltavo.di

import com.veltavo.playerview.controls.CastingControls
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ControlsViewModelDefinition {
    internal val instance: Scope.(ParametersHolder) -> CastingControls.Factory = {
        CastingControls.Factory(
            get()
        )
    }
}
