/*
 * Recovery use case that replaces the base retry with a forward seek on the player wrapper, using
 * the base class's default attributes. The success report wraps lastError in a
 * RetryRecoveryException.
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
 * Retries by seeking the player forward and counting the attempt.
 */
internal class RetryingRecoveryUseCase(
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

    private val exoPlayer = exoPlayerWrapper

    /**
     * The base retryPlayback is not called, so this method counts the attempt itself. Each call
     * seeks once and adds one to retryCount, so three calls leave it at 3 if nothing else changes
     * it.
     */
    override fun retryPlayback() {
        exoPlayer.seekForward()
        retryCount++
    }

    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        return SuccessfulRecoveryReport(
            RetryRecoveryException(recoveryReportMessage, lastError)
        )
    }
}
