/*
 * Builds a FullscreenController from the DiscoveryMediaPlayerView passed as parameter zero and a
 * FullscreenStateSaver resolved from the scope, which PlayerFactory supplies. The resulting
 * controller is the parameter FullScreenHandlerFactory reads, so a controller must exist before
 * that handler can be built.
 */
package com.veltavo.di

import com.veltavo.playerview.DiscoveryMediaPlayerView
import com.veltavo.playerview.FullscreenController
import com.veltavo.playerview.FullscreenStateSaver
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class PlayerViewFromParamsFactory : Lambda<FullscreenController>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> FullscreenController {
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        FullscreenController(
            params.elementAt<DiscoveryMediaPlayerView>(0, DiscoveryMediaPlayerView::class),
            scope.get<FullscreenStateSaver>()
        )

    companion object {
        val instance = PlayerViewFromParamsFactory()
    }
}
