package com.veltavo.tve.provider.cast

import com.veltavo.common.isFireOs
import com.veltavo.common.isTvMode
import com.veltavo.player.castsender.CastSenderController
import com.veltavo.tve.ChromecastConfigMapper
import com.veltavo.tve.player.CastSenderProvider
import com.veltavo.tve.player.model.PlayerInitParams
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CastSenderControllerFactory : CastSenderProvider, KoinComponent {

    private val configRepository: ChromecastConfigMapper by inject()

    override fun createCastSenderController(params: PlayerInitParams): CastSenderController? {

        // The config is built before the device check, even when no controller is returned.
        val config = configRepository.buildCastConfig(params.isChannel)

        // Full CastSenderController initialization
        return if (!params.playerContainer.context.isTvMode() && !params.playerContainer.context.isFireOs()) {
            CastSenderController(
                config = config,
                context = params.playerContainer.context
            ).apply {
                // Each setup step runs only when its receiver id or view was supplied, so a controller
                // may exist without a receiver or button.
                params.castAppID?.let { init(it) }
                params.mediaRouteButton?.let {
                    setupCastButton(it)
                    // The button is enabled only after setupCastButton has wired it.
                    it.isEnabled = true
                }
            }
        }
        // No cast sender on TV or Fire OS devices
        else {
            null
        }
    }
}
