package com.veltavo.di

import com.veltavo.playerview.FullScreenHandler
import com.veltavo.playerview.FullscreenController
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * The FullscreenController must arrive as parameter zero; nothing is looked up from the scope for
 * this handler.
 */
class FullScreenHandlerFactory : Lambda<FullScreenHandler>(2), (Scope, discovery.koin.core.parameter.a) -> FullScreenHandler {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        FullScreenHandler(params.elementAt<FullscreenController>(0, FullscreenController::class))

    companion object {
        val instance = FullScreenHandlerFactory()
    }
}
