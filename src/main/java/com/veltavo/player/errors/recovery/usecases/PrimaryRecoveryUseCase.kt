/*
 * Public recovery use case that keeps all base class defaults, including attributes and retry
 * logic. It overrides only the success report. That report wraps lastError in a
 * FallbackRecoveryException with the base class's recoveryReportMessage.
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
 * Primary Recovery Usecase.
 */
class PrimaryRecoveryUseCase(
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
     * This is the only use case here whose reports use FallbackRecoveryException.
     * FallbackRecoveryUseCase itself reports GenericRecoveryException.
     */
    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        return SuccessfulRecoveryReport(
            FallbackRecoveryException(recoveryReportMessage, lastError)
        )
    }
}
