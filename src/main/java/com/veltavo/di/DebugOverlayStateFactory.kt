/*
 * Each invocation constructs a new DebugOverlayState without reading either the scope or the
 * parameters.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.DebugOverlayState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugOverlayStateFactory : (Scope, ParametersHolder) -> DebugOverlayState {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DebugOverlayState =
        DebugOverlayState()
}
