/*
 * Recovery use case that postpones the base class's playback retry on the shared handler instead
 * of retrying at once. The delay comes from the player wrapper's PDT offset, with a fixed three
 * seconds when there is none. The success report wraps the last error in a DelayedRetryException.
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
 * Delayed retry recovery use case. Waits for the player's PDT offset, or a default delay when
 * there is none, before retrying playback.
 */
internal class DelayedRetryRecoveryUseCase(
    exoPlayerWrapper: ExoPlayerWrapper,
    errorRecoveryUseCaseRegistrar: ErrorRecoveryUseCaseRegistrar,
    handler: Handler = Handler(),
    eventConsumer: PlayerEvents,
    playerStateManager: PlayerStateTracker,
    errorRecoveryAttributes: ErrorRecoveryAttributes = ErrorRecoveryAttributes(3)
) : AbstractErrorRecovery(
    exoPlayerWrapper = exoPlayerWrapper,
    useCaseRegistrar = errorRecoveryUseCaseRegistrar,
    handler = handler,
    attributes = errorRecoveryAttributes,
    playerStateManager = playerStateManager,
    eventConsumer = eventConsumer
) {

    companion object {
        /**
         * Fallback delay in milliseconds, used only when getPdtOffset returns null.
         */
        const val DEFAULT_RETRY_DELAY = 3000L
    }

    private val exoPlayer = exoPlayerWrapper

    override fun retryPlayback() {
        val pdtOffset = exoPlayer.getPdtOffset()
        // A non-null offset becomes the postDelayed delay as it is, so 1200 gives a 1200 ms wait,
        // and null gives 3000 ms.
        val seekPosition = pdtOffset ?: DEFAULT_RETRY_DELAY

        // The base retry runs later on the handler's looper thread, so this method returns before
        // any retry happens.
        handler.postDelayed({
            super.retryPlayback()
        }, seekPosition)
    }

    override fun createSuccessfulReport(): SuccessfulRecoveryReport {
        return SuccessfulRecoveryReport(
            DelayedRetryException(recoveryReportMessage, lastError)
        )
    }
}
