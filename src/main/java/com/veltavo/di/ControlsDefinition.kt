/*
 * Koin definition that provides TransportControls wherever a ControlsBinder is requested, passing
 * the dispatcher resolved from the same scope.
 */
package com.veltavo.di

import com.veltavo.playerview.controls.ControlsBinder
import com.veltavo.playerview.controls.TransportControls
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ControlsDefinition {
    val instance: Scope.(ParametersHolder) -> ControlsBinder = {
        TransportControls(dispatcher = get())
    }
}
