/*
 * Recovery use case for offline playback that allows a single retry with a 5000 ms settle delay
 * and otherwise keeps the base class's retry flow. Its success report prefixes the base
 * recoveryReportMessage with a fixed sentence. It wraps lastError in the nested
 * OfflinePlaybackException.
 */
package com.veltavo.player.errors.recovery.usecases

import android.os.Handler
import com.veltavo.player.common.events.PlayerEvents
import com.veltavo.player.errors.recovery.AbstractErrorRecovery
import com.veltavo.player.errors.recovery.ErrorRecoveryAttributes
import com.veltavo.player.errors.recovery.ErrorRecoveryUseCaseRegistrar
import com.veltavo.player.errors.recovery.RecoveryException
import com.veltavo.player.errors.recovery.SuccessfulRecoveryReport
import com.veltavo.player.events.state.PlayerStateTracker
import com.veltavo.player.exoplayer.ExoPlayerWrapper

internal class OfflineRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: PlayerEvents,
    playerStateManager: PlayerStateTracker
) : AbstractErrorRecovery(
    exoPlayerWrapper = exoPlayerWrapper,
    useCaseRegistrar = errorRecoveryUseCaseRegistrar,
    handler = handler,
    attributes = ErrorRecoveryAttributes(maxRetry = 1, recoverySettleDelay = 5000L),
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {

    companion object {
        /**
         * Fixed first part of the success report text.
         */
        private const val SUCCESS_MESSAGE = "Successfully recovered offline playback after retry."
    }
    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        // The two parts are joined with one space, so a recoveryReportMessage of "x" gives
        // "Successfully recovered offline playback after retry. x".
        val message = "$SUCCESS_MESSAGE $recoveryReportMessage"
        return SuccessfulRecoveryReport(
            OfflinePlaybackException(message, lastError)
        )
    }

    /**
     * Nested in this class, so outside code refers to it as
     * OfflineRecoveryUseCase.OfflinePlaybackException.
     */
    internal class OfflinePlaybackException(message: String, cause: Throwable) : RecoveryException(
        message,
        cause
    )
}
