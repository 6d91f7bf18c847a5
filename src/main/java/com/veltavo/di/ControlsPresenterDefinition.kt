/*
 * Koin definition creating a PlayerControlsDispatcher; its single argument comes from the scope,
 * and parameters passed to the lambda are ignored.
 */
package com.veltavo.di

import com.veltavo.playerview.controls.PlayerControlsDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ControlsPresenterDefinition {
    internal val instance: Scope.(ParametersHolder) -> PlayerControlsDispatcher = {
        PlayerControlsDispatcher(
            get()
        )
    }
}
