/*
 * Creates DebugOverlayPrefs from a preferences object and a player event handler, both taken from
 * the Koin scope by type.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.DebugOverlayPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugOverlayPrefsFactory : (Scope, ParametersHolder) -> DebugOverlayPrefs {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DebugOverlayPrefs =
        DebugOverlayPrefs(prefs = scope.get(), playerEventHandler = scope.get())
}
