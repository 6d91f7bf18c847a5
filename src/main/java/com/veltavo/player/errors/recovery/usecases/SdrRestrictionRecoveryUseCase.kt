/*
 * Recovery use case for output protection failures that allows one retry. Each retry first resets
 * the track controller's selection and then runs the base retry. Success is reported as an
 * SdrRestrictionException whose text is a fixed sentence.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper
import com.veltavo.player.tracks.TrackSelectionController2

/**
 * Recovers from insufficient output protections by restricting playback to SDR SD and then
 * resuming playback.
 */
internal class SdrRestrictionRecoveryUseCase(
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
     * The reset happens before the base retry so the replay starts from the reset selection rather
     * than the one in use when the error occurred.
     */
    override fun retryPlayback() {
        trackSelectorWrapper.resetSelection()
        super.retryPlayback()
    }

    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        // Unlike the other use cases, this message does not append recoveryReportMessage, so every
        // success report here has the same text.
        val message = "Successfully recovered from insufficient output protections by restricting " +
            "playback to SDR SD."
        return SuccessfulRecoveryReport(
            SdrRestrictionException(message, lastError)
        )
    }
}
