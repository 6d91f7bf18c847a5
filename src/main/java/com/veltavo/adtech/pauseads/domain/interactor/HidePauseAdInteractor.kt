package com.veltavo.adtech.pauseads.domain.interactor

import com.veltavo.adtech.common.Duration2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge

/**
 * Hides the pause ad once the player is no longer paused or the user interacts, retrying until the
 * UI adapter reports it is ready. The retry delay defaults to 1000 ms.
 */
internal class HidePauseAdInteractor(
  private val playerUIAdapter: PauseAdUiAdapter,
  private val hidePauseAdRetryDelay: Duration2 = Duration2(1000L),
) : suspend (PlayerStateSource) -> Unit {

  override suspend fun invoke(playerStateSource: PlayerStateSource) {
    // Waits until the player leaves the paused state or the user interacts with it.
    merge(
      playerStateSource.playerState.map { it !is PlayerState.Paused },
      playerStateSource.userInteractions.map { true },
    )
      .filter { it }
      .first()
    // Retries until the UI adapter reports it is ready.
    while (!playerUIAdapter.awaitAdReady()) {
      // Waits between readiness checks so the adapter is not polled in a tight loop.
      delay(hidePauseAdRetryDelay.millis)
    }
    playerUIAdapter.hidePauseAd()
  }
}
