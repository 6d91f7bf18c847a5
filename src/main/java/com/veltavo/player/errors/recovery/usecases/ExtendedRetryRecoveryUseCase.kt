/*
 * Recovery use case that keeps the base class's retry behaviour unchanged and only raises maxRetry
 * to 3. All evaluation, retry and timing come from AbstractErrorRecovery. On success the last
 * error is wrapped in an ExtendedRetryException together with the base class's
 * recoveryReportMessage.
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

/**
 * Extended retry recovery use case. Allows up to three retries of playback.
 */
internal class ExtendedRetryRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: PlayerEvents,
    playerStateManager: PlayerStateTracker
) : AbstractErrorRecovery(
    exoPlayerWrapper = exoPlayerWrapper,
    useCaseRegistrar = errorRecoveryUseCaseRegistrar,
    handler = handler,
    attributes = ErrorRecoveryAttributes(maxRetry = 3),
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {
    companion object {}

    /**
     * The report's exception keeps lastError as its cause and recoveryReportMessage as its text.
     */
    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        return SuccessfulRecoveryReport(
            ExtendedRetryException(recoveryReportMessage, lastError)
        )
    }
}
