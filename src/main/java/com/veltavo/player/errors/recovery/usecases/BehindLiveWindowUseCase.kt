package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryException
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.utils.log.PsdkLogger

/**
 * Error recovery use case for BehindLiveWindow error.
 *
 * @param exoPlayerWrapper [ExoPlayerWrapper] player wrapper.
 * @param errorRecoveryUseCaseRegistrar Registrar for error recovery use cases.
 * @param handler Android's [Handler]; the default one uses the current thread's looper.
 * @param eventConsumer [PlayerEvents] player event consumer.
 * @param playerStateManager [PlayerStateTracker] player state manager.
 * */
internal class BehindLiveWindowUseCase(
  exoPlayerWrapper: ExoPlayerWrapper,
  errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
  handler: Handler = Handler(),
  eventConsumer: PlayerEvents,
  playerStateManager: PlayerStateTracker
) : AbstractErrorRecovery(
  exoPlayerWrapper,
  errorRecoveryUseCaseRegistrar,
  handler,
  playerStateManager = playerStateManager,
  eventConsumer = eventConsumer
) {

  override fun retryPlayback() {
    // A plain re-prepare is the whole recovery. No track or codec settings are changed before the
    // base retry.
    PsdkLogger.debug("BehindLiveWindow error happened, re-preparing the player to catch up the live edge...")
    super.retryPlayback()
  }

  /**
   * The success report wraps the last error together with the base class's recovery message.
   */
  override fun createSuccessfulReport() =
    SuccessfulRecoveryReport(BehindLiveWindowException(recoveryReportMessage, lastError))

  private class BehindLiveWindowException(
    message: String,
    throwable: Throwable
  ) : RecoveryException(message, throwable)
}
