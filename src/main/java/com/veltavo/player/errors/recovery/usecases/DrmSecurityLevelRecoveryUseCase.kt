/*
 * Recovery use case for DRM failures that lowers the Widevine security level to L3 in the
 * process-wide CapabilityOverrides and then replays. It allows one retry. The first evaluation is
 * accepted outright, and later ones go to the base class. Each retry first rewrites the overrides,
 * then passes SD to the track controller, and then calls the base retry. Success is reported as a
 * DrmRecoveryException.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.capabilities.CapabilityOverride
import com.veltavo.player.capabilities.CapabilityOverrides
import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.common.playbackinfo.capabilities.WidevineLevel
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryOutcome
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.TrackSelectionController2
import com.veltavo.player.utils.VideoResolution

/**
 * DRM security level recovery use case. This class attempts to recover by restricting the DRM
 * security level to L3 and then resuming playback.
 */
internal class DrmSecurityLevelRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: PlayerEvents,
    playerStateManager: PlayerStateTracker,
    private val trackSelectorWrapper: TrackSelectionController2
) : AbstractErrorRecovery(
    exoPlayerWrapper = exoPlayerWrapper,
    useCaseRegistrar = errorRecoveryUseCaseRegistrar,
    handler = handler,
    attributes = ErrorRecoveryAttributes(maxRetry = 1),
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {
    /**
     * With retryCount at 0 this returns handled and reported without consulting the base rules.
     * From the second evaluation on, the base class decides, with maxRetry set to 1.
     */
    override fun evaluateRecovery(cause: Throwable, errorState: PlayerEvent.ErrorEvent): RecoveryOutcome {
        // The first attempt is always allowed and replays the media.
        return if (retryCount == 0) {
            RecoveryOutcome(handled = true, shouldBeReported = true)
        } else {
            super.evaluateRecovery(cause, errorState)
        }
    }

    /**
     * The overrides are written before the base retry so that the replay starts with L3 already in
     * place.
     */
    override fun retryPlayback() {
        restrictDrmToL3()
        trackSelectorWrapper.setCaptionStyle(VideoResolution.SD)
        super.retryPlayback()
    }

    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        val message = "Successfully recovered from Drm exception by restricting Drm security level " +
            "to L3. $recoveryReportMessage"
        return SuccessfulRecoveryReport(
            DrmRecoveryException(message, lastError)
        )
    }

    /**
     * This writes shared static state, so the L3 restriction outlives this instance. A null
     * drmInfo or contentProtection stays null, because the safe call skips both the copy and its
     * !! arguments. Otherwise contentProtection is replaced by a one-element list holding only the
     * first decryption module, with maxSecurityLevel "L3", and first() throws if that list is
     * empty.
     */
    private fun restrictDrmToL3() {
        CapabilityOverrides.forcedCapability = CapabilityOverride.FORCE_WIDEVINE_L3_PLAYBACK_APP_LIFETIME
        CapabilityOverrides.drmInfo = CapabilityOverrides.drmInfo?.copy(
            cdm = CapabilityOverrides.drmInfo!!.cdm.copy(
                widevine = CapabilityOverrides.drmInfo!!.cdm.widevine.copy(level = WidevineLevel.L3)
            )
        )
        CapabilityOverrides.contentProtection = CapabilityOverrides.contentProtection?.copy(
            listOf(
                CapabilityOverrides.contentProtection!!.contentDecryptionModules.first()
                    .copy(maxSecurityLevel = "L3")
            )
        )
    }
}
