/*
 * Builds a DebugTextViewHelper from a context, an overlay state and overlay prefs, each resolved
 * by type from the Koin scope, while the call parameters go unused.
 */
package com.veltavo.di

import com.veltavo.debugoverlay.DebugTextViewHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DebugOverlayFactory : (Scope, ParametersHolder) -> DebugTextViewHelper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DebugTextViewHelper =
        DebugTextViewHelper(
            context = scope.get(),
            debugOverlayState = scope.get(),
            debugOverlayPrefs = scope.get()
        )
}
