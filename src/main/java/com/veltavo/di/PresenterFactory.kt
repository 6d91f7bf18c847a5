/*
 * Builds a PlayerPresenter and exposes it only as a KeyEventHandler. Four dependencies come from
 * the caller's parameters. The ExoPlayerHolder comes from the shared "playerSession" scope, which
 * is created on first use, so presenters within one session drive the same player holder.
 */
package com.veltavo.di

import android.content.Context
import com.veltavo.ads.AdsController
import com.veltavo.exoplayer.ExoPlayerHolder
import com.veltavo.playlist.PlaylistManager
import com.veltavo.presenter.KeyEventHandler
import com.veltavo.presenter.PlayerPresenter
import com.veltavo.presenter.PlayerViewContract
import org.koin.core.scope.Scope
import kotlin.jvm.internal.Lambda

class PresenterFactory : Lambda<KeyEventHandler>(2), (Scope, org.koin.core.parameter.ParametersHolder) -> KeyEventHandler {
  /**
   * The parameter order is fixed: Context, PlayerViewContract, PlaylistManager, AdsController.
   */
  override fun invoke(scope: Scope, params: org.koin.core.parameter.ParametersHolder): KeyEventHandler =
    PlayerPresenter(
      params.elementAt<Context>(0, Context::class),
      params.elementAt<PlayerViewContract>(1, PlayerViewContract::class),
      params.elementAt<PlaylistManager>(2, PlaylistManager::class),
      params.elementAt<AdsController>(3, AdsController::class),
      scope.getKoin().getOrCreateScope("playerSession", KoinScopes.playerSessionQualifier()).get<ExoPlayerHolder>()
    )

  companion object {
    val instance = PresenterFactory()
  }
}
