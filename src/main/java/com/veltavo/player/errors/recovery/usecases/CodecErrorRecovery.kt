/*
 * Retries playback after decoder failures by applying one fallback setting before the base class
 * retry runs. evaluateRecovery2 takes the mime type from either of two decoder exception types and
 * asks FallbackController2 for an action for it. retryPlayback asks for the action again using the
 * stored mime type, applies that setting through the track selector, the capability overrides or
 * the codec selector, and then hands over to the base retry. The two calls share mimeType, so
 * evaluation must run before the retry for the fallback to match the error.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer
import androidx.media3.exoplayer.video.MediaCodecVideoDecoderException
import com.veltavo.player.capabilities.CapabilityOverride
import com.veltavo.player.capabilities.CapabilityOverrides
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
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
import com.veltavo.player.utils.VideoResolution

private const val VIDEO_MIME_TYPE_AVC = "video/avc"
private const val VIDEO_MIME_TYPE_HEVC = "video/hevc"
private const val VIDEO_MIME_TYPE_DV = "video/dolby-vision"

class CodecErrorRecovery(
    exoPlayerWrapper: ExoPlayerWrapper,
    private val exoPlayerTrackSelectorWrapper: TrackSelectionController2,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: PlayerEvents,
    playerStateManager: PlayerStateTracker,
    private val exoPlayerMediaCodecSelector: FilteringMediaCodecSelector,
    private val fallbackController: FallbackController2 = FallbackController2(
        exoPlayerTrackSelectorWrapper,
        exoPlayerMediaCodecSelector
    )
) :
    AbstractErrorRecovery(
        exoPlayerWrapper = exoPlayerWrapper,
        useCaseRegistrar = errorRecoveryUseCaseRegistrar,
        handler = handler,
        playerStateManager = playerStateManager,
        eventConsumer = eventConsumer
    ) {

    /**
     * Written only by evaluateRecovery2 and read by retryPlayback and candidateMimeTypes. It is
     * null for any cause other than the two decoder exceptions, and that null is still passed to
     * actionFor.
     */
    private var mimeType: String? = null

    /**
     *  launch retry logic only for codec related errors.
     */
    override fun evaluateRecovery2(cause: Throwable, errorState: PlayerEvent.ErrorEvent): RecoveryOutcome {
        mimeType = when (cause) {
            is MediaCodecRenderer.DecoderInitializationException -> cause.mimeType
            is MediaCodecVideoDecoderException -> cause.codecInfo?.mimeType
            else -> null
        }
        // When no fallback exists for this mime type, a fixed outcome is returned and the base
        // class is never consulted. Any other action defers the decision to AbstractErrorRecovery.
        return if (fallbackController.actionFor(mimeType) == FallbackController2.FallbackAction.NONE) {
            RecoveryOutcome(false, true)
        } else {
            super.evaluateRecovery2(cause, errorState)
        }
    }

    /**
     * Computed on each read from the stored mime type. Dolby Vision yields HEVC then AVC. Every
     * other value, null included, yields AVC alone.
     */
    private val candidateMimeTypes: List<String>
        get() = when (mimeType) {
            VIDEO_MIME_TYPE_DV -> listOf(VIDEO_MIME_TYPE_HEVC, VIDEO_MIME_TYPE_AVC)
            else -> listOf(VIDEO_MIME_TYPE_AVC)
        }

    override fun retryPlayback() {
        // actionFor is called again here rather than cached. It sees the same mime type that
        // evaluateRecovery2 stored.
        when (fallbackController.actionFor(mimeType)) {
            FallbackController2.FallbackAction.RESOLUTION_FALLBACK -> exoPlayerTrackSelectorWrapper.setCaptionStyle(VideoResolution.SD)
            FallbackController2.FallbackAction.MIME_TYPE_FALLBACK -> exoPlayerTrackSelectorWrapper.setPreferredAudioLanguages(candidateMimeTypes)
            FallbackController2.FallbackAction.SOFTWARE_DECODER_FALLBACK -> {
                // The forced capability sits on the shared CapabilityOverrides object, not on this
                // instance. Nothing in this class resets it, so it persists after this retry.
                CapabilityOverrides.forcedCapability = CapabilityOverride.FORCE_WIDEVINE_L3_PLAYBACK_SESSION
                exoPlayerMediaCodecSelector.setVideoFilterEnabled(true)
            }
            FallbackController2.FallbackAction.NONE -> Unit
        }
        // Runs for every action, NONE included, and only after the fallback is applied, so the
        // retried playback sees the new selector settings.
        super.retryPlayback()
    }

    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        return SuccessfulRecoveryReport(ExhaustedRecoveryException(recoveryReportMessage, lastError))
    }
}
