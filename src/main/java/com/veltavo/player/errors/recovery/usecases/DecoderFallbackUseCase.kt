package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.DecoderFailureException
import com.veltavo.player.errors.decoderInfo
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryOutcome
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.exoplayer.FilteringMediaCodecSelector
import com.veltavo.player.exoplayer.setVideoFilterEnabled
import com.veltavo.player.exoplayer.setAudioFilterEnabled
import com.veltavo.player.tracks.TrackSelectionController2

/**
 * Error recovery implementation for decoder failures, falling back to other audio MIME types
 * or to a software decoder.
 *
 * @param exoPlayerWrapper [ExoPlayerWrapper] player wrapper.
 * @param exoPlayerTrackSelectorWrapper instance of [TrackSelectionController2].
 * @param errorRecoveryUseCaseRegistrar Registrar for error recovery use cases.
 * @param handler Android's [Handler]; the default one uses the current thread's looper.
 * @param eventConsumer [PlayerEvents] eventConsumer.
 * @param playerStateManager [PlayerStateTracker].
 * @param exoPlayerMediaCodecSelector [FilteringMediaCodecSelector] mediaCodecSelector.
 * @param fallbackController [FallbackController] deciding which fallback to use.
 */
class DecoderFallbackUseCase(
  exoPlayerWrapper: ExoPlayerWrapper,
  private val exoPlayerTrackSelectorWrapper: TrackSelectionController2,
  errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
  handler: Handler = Handler(),
  eventConsumer: PlayerEvents,
  playerStateManager: PlayerStateTracker,
  private val exoPlayerMediaCodecSelector: FilteringMediaCodecSelector,
  private val fallbackController: FallbackController =
    FallbackController(exoPlayerTrackSelectorWrapper, exoPlayerMediaCodecSelector)
) : AbstractErrorRecovery(
  exoPlayerWrapper,
  errorRecoveryUseCaseRegistrar,
  handler,
  playerStateManager = playerStateManager,
  eventConsumer = eventConsumer
) {

  private var mimeType: String? = null
  private var decoderInfo: MediaCodecInfo? = null

  override fun evaluateRecovery2(cause: Throwable, errorState: PlayerEvent.ErrorEvent): RecoveryOutcome {
    // When we receive an anticipated exception, we should register the mimeType and decoderInfo.
    when (cause) {
      is MediaCodecRenderer.DecoderInitializationException -> {
        setFailedDecoder(
          mimeType = cause.mimeType,
          decoderInfo = cause.codecInfo
        )
      }
      is DecoderFailureException -> {
        setFailedDecoder(
          mimeType = cause.decoderInfo?.mimeType,
          decoderInfo = cause.decoderInfo
        )
      }
    }

    // The decision depends only on the decoder info recorded above, so a cause of another type
    // reuses whatever an earlier failure stored. A NONE decision stops retrying and lets the error
    // be reported.
    return when (fallbackController.decide(decoderInfo)) {
      FallbackController.Fallback.NONE -> RecoveryOutcome(handled = false, shouldBeReported = true)
      else -> super.evaluateRecovery2(cause, errorState)
    }
  }

  override fun retryPlayback() {
    // This asks the controller again instead of caching the result from evaluateRecovery2, so both
    // calls must see the same decoder info for the chosen fallback to match the one that was
    // evaluated.
    when (fallbackController.decide(decoderInfo)) {
      FallbackController.Fallback.MIME_TYPE_FALLBACK -> {
        exoPlayerTrackSelectorWrapper.setPreferredTextLanguages(getFallbackMimeTypes())
      }
      FallbackController.Fallback.SOFTWARE_DECODER_FALLBACK -> {
        // This enables the audio filter on the codec selector before the base retry runs, so the
        // reload uses the filtered decoder list.
        exoPlayerMediaCodecSelector.setAudioFilterEnabled(true)
      }
      FallbackController.Fallback.NONE -> {
        // Do nothing.
      }
    }

    super.retryPlayback()
  }

  override fun createSuccessfulReport() =
    SuccessfulRecoveryReport(MimeTypeFallbackException(recoveryReportMessage, lastError))

  private fun getFallbackMimeTypes(): List<String> {
    return when (mimeType) {
      // An E-AC-3 JOC failure first steps down to plain E-AC-3 and then to AAC. Any other MIME
      // type, including null, falls straight back to AAC.
      MimeTypes.AUDIO_E_AC3_JOC -> listOf(MimeTypes.AUDIO_E_AC3, MimeTypes.AUDIO_AAC)
      else -> listOf(MimeTypes.AUDIO_AAC)
    }
  }

  /**
   * Both fields are overwritten together, so a cause without decoder info clears any earlier
   * decoder info rather than keeping it.
   */
  private fun setFailedDecoder(
    mimeType: String?,
    decoderInfo: MediaCodecInfo?
  ) {
    this.mimeType = mimeType
    this.decoderInfo = decoderInfo
  }
}
