/*
 * Recovery use case that relies entirely on the base class's default attributes and retry logic.
 * Its only override builds the success report. That report wraps lastError in a
 * GenericRecoveryException rather than a FallbackRecoveryException, so it carries the same
 * exception type as GenericErrorRecoveryUseCase.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper

/**
 * Fallback Recovery Usecase.
 */
internal class FallbackRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: PlayerEvents,
    playerStateManager: PlayerStateTracker
) : AbstractErrorRecovery(
    exoPlayerWrapper = exoPlayerWrapper,
    useCaseRegistrar = errorRecoveryUseCaseRegistrar,
    handler = handler,
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {

    /**
     * The text comes from the base recoveryReportMessage, and the cause is the last error recorded
     * by the base class.
     */
    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        return SuccessfulRecoveryReport(
            GenericRecoveryException(recoveryReportMessage, lastError)
        )
    }
}
