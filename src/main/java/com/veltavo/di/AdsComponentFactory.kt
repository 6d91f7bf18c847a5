/*
 * Builds an AdsController for the dependency container from three caller-supplied parameters and
 * two resolved dependencies. The ExtraOverlayState comes from the resolving scope. The ad event
 * holder comes from the shared "playerSession" scope, which is created on first use, so every
 * controller built in one session sees the same holder.
 */
package com.veltavo.di

import android.content.Context
import com.veltavo.ads.AdsController
import com.veltavo.overlay.OverlayEvents
import com.veltavo.overlay.extraoverlay.ExtraOverlayState
import com.veltavo.presenter.PlayerViewContract
import com.veltavo.videoplayer.EventHolder
import com.veltavo.videoplayer.VideoPlayer
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class AdsComponentFactory : Lambda<AdsController>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> AdsController {
    /**
     * Parameters must arrive in the order Context, PlayerViewContract, VideoPlayer, and each index
     * is checked against the expected class.
     */
    override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder) =
        AdsController(
            params.elementAt<Context>(0, Context::class),
            params.elementAt<PlayerViewContract>(1, PlayerViewContract::class), params.elementAt<VideoPlayer>(2, VideoPlayer::class),
            scope.get<ExtraOverlayState>(),
            scope.getKoin().getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier())
                .get<EventHolder<OverlayEvents.AdOverlayQualifier>>(named<OverlayEvents.AdEvents>())
        )

    companion object {
        val instance = AdsComponentFactory()
    }
}
