/*
 * Koin definition for DebugOverlayContext, resolving its lone constructor argument from the
 * current scope by type and ignoring supplied parameters.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.DebugOverlayContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugOverlayContextDefinition {
    internal val instance: Scope.(ParametersHolder) -> DebugOverlayContext = {
        DebugOverlayContext(
            get()
        )
    }
}
