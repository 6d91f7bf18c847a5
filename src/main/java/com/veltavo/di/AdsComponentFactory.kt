package com.veltavo.di

import android.content.Context
import com.veltavo.ads.AdsController
import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.presenter.PlayerViewContract
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import discovery.koin.core.qualifier.named
import discovery.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

/**
 * Parameters must be ordered Context, PlayerViewContract, VideoPlayer at indices zero to two; ad
 * events come from the session scope's EventHolder qualified by OverlayEvents.AdEvents.
 */
class AdsComponentFactory : Lambda<AdsController>(2), (Scope, discovery.koin.core.parameter.a) -> AdsController {
    override fun invoke(scope: Scope, params: discovery.koin.core.parameter.a) =
        AdsController(
            params.elementAt<Context>(0, Context::class),
            params.elementAt<PlayerViewContract>(1, PlayerViewContract::class), params.elementAt<VideoPlayer>(2, VideoPlayer::class),
            scope.get<ExtraOverlayState>(),
            scope.getKoin().getOrCreateScope("playerSession", KoinScopes.sessionQualifier())
                .get<EventHolder>(named<OverlayEvents.AdEvents>())
        )

    companion object {
        val instance = AdsComponentFactory()
    }
}
