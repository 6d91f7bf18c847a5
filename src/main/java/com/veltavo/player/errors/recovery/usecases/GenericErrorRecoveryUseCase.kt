/*
 * Public recovery use case, not internal like most of its siblings, that keeps every base class
 * default, including attributes, and adds only the success report. That report wraps lastError in
 * a GenericRecoveryException with the base class's recoveryReportMessage, the same exception type
 * FallbackRecoveryUseCase produces.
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
 * Generic Error Recovery Usecase.
 */
class GenericErrorRecoveryUseCase(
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
     * The exception's cause is lastError, so the report keeps the failure that was recovered from.
     */
    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        return SuccessfulRecoveryReport(
            GenericRecoveryException(recoveryReportMessage, lastError)
        )
    }
}
