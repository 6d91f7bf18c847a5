/*
 * Koin definition creating a DebugOverlay from two dependencies, each looked up in the scope by
 * its constructor parameter type.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.DebugOverlay
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugOverlayDefinition {
    internal val instance: Scope.(ParametersHolder) -> DebugOverlay = {
        DebugOverlay(
            get(),
            get()
        )
    }
}
