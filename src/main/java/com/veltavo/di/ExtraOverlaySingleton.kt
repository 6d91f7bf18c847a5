/*
 * Returns a new, empty ExtraOverlayState on each invocation and needs nothing from the scope or
 * parameters. How widely it is shared depends on how the container registers it.
 */
package com.veltavo.di

import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class ExtraOverlaySingleton : Lambda<ExtraOverlayState>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> ExtraOverlayState {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        ExtraOverlayState()

    companion object {
        val instance = ExtraOverlaySingleton()
    }
}
