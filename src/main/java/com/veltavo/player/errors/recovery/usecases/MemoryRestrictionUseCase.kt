package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.utils.VideoResolution

/**
 * Error recovery implementation that lowers the maximum video resolution on each retry
 * after an insufficient memory error.
 *
 * @param exoPlayerWrapper [ExoPlayerWrapper] player wrapper.
 * @param errorRecoveryUseCaseRegistrar Registrar for error recovery use cases.
 * @param handler Android's [Handler]; the default one uses the current thread's looper.
 * @param eventConsumer [PlayerEvents] eventConsumer.
 * @param playerStateManager [PlayerStateTracker]
 * @param trackSelectorWrapper [TrackSelectionController2] instance.
 */
class MemoryRestrictionUseCase(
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
  playerStateManager = playerStateManager,
  eventConsumer = eventConsumer
) {

  override fun retryPlayback() {
    // retryCount is read before super.retryPlayback(), so the first retry caps at QuadHD and the
    // fourth at SD. From the fifth retry on, no new cap is set and the SD cap stays in place.
    when (retryCount) {
      0 -> trackSelectorWrapper.setCaptionStyle(VideoResolution.QuadHD)
      1 -> trackSelectorWrapper.setCaptionStyle(VideoResolution.FullHD)
      2 -> trackSelectorWrapper.setCaptionStyle(VideoResolution.HD)
      3 -> trackSelectorWrapper.setCaptionStyle(VideoResolution.SD)
    }

    super.retryPlayback()
  }

  /**
   * The report is built after the count has moved on, so it maps the count one higher than in
   * retryPlayback. For example, a count of 1 means QuadHD was the cap that worked.
   */
  override fun createSuccessfulReport() =
    SuccessfulRecoveryReport(
      MemoryRecoveryException(
        "Successfully recovered from insufficient memory error by restricting playback to max " +
          "${when (retryCount) {
            1 -> VideoResolution.QuadHD
            2 -> VideoResolution.FullHD
            3 -> VideoResolution.HD
            4 -> VideoResolution.SD
            else -> "Unknown"
          }}. $recoveryReportMessage",
        lastError
      )
    )

  companion object
}
