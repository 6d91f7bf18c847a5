/*
 * Wraps the FullscreenController passed as parameter zero in a FullScreenHandler. Nothing is
 * resolved from the scope, so callers must supply that controller every time they request the
 * handler.
 */
package com.veltavo.di

import com.veltavo.playerview.FullScreenHandler
import com.veltavo.playerview.FullscreenController
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class FullScreenHandlerFactory : Lambda<FullScreenHandler>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> FullScreenHandler {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        FullScreenHandler(params.elementAt<FullscreenController>(0, FullscreenController::class))

    companion object {
        val instance = FullScreenHandlerFactory()
    }
}
