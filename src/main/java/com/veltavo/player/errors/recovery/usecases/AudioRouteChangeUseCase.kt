package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import androidx.media3.common.MimeTypes
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryOutcome
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.tracks.TrackSelectionController2

/**
 * A use case that tries to recover from an error related to an audio route change.
 *
 * @param exoPlayerWrapper [ExoPlayerWrapper] player wrapper.
 * @param errorRecoveryUseCaseRegistrar Registrar for error recovery use cases.
 * @param handler Android's [Handler]; the default one uses the current thread's looper.
 * @param eventConsumer [PlayerEvents] event consumer
 * @param playerStateManager [PlayerStateTracker]
 * @param trackSelectorWrapper [TrackSelectionController2] instance.
 */
internal class AudioRouteChangeUseCase(
  exoPlayerWrapper: ExoPlayerWrapper,
  errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
  handler: Handler = Handler(),
  eventConsumer: PlayerEvents,
  playerStateManager: PlayerStateTracker,
  private val trackSelectorWrapper: TrackSelectionController2
) : AbstractErrorRecovery(
  exoPlayerWrapper,
  errorRecoveryUseCaseRegistrar,
  handler,
  ErrorRecoveryAttributes(maxRetry = 1),
  playerStateManager,
  eventConsumer
) {

  override fun evaluateRecovery2(cause: Throwable, errorState: PlayerEvent.ErrorEvent): RecoveryOutcome {
    // Only errors whose code passes this check go to the base retry logic. Every other error is
    // declined at once and left reportable.
    return if (isRecoverableAudioError(errorState.errorCode)) {
      super.evaluateRecovery2(cause, errorState)
    } else {
      RecoveryOutcome(handled = false, shouldBeReported = true)
    }
  }

  override fun retryPlayback() {
    trackSelectorWrapper.setPreferredTextLanguages(listOf(MimeTypes.AUDIO_AAC))
    // With tunneling on, it is also turned off before the retry, so the reload does not run in
    // tunneled mode again.
    if (FeatureConfigProvider.isExoPlayerTunnelingEnabled()) {
      trackSelectorWrapper.disableTunneling()
      trackSelectorWrapper.setPreferredAudioLanguages(listOf(MimeTypes.VIDEO_H264))
    }

    // The track preferences are changed before the base retry so that the reload picks them up.
    super.retryPlayback()
  }

  override fun createSuccessfulReport() =
    SuccessfulRecoveryReport(AudioRouteRecoveryException("Successful audio route change failure recovery.", lastError))

  // Only these two player error codes are handled by this recovery.
  private fun isRecoverableAudioError(errorCode: Int): Boolean {
    // Error codes other than 20002 and 20009 are never retried here.
    return errorCode == 20002 || errorCode == 20009
  }
}
