package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlayerEvent
import com.veltavo.player.common.models.StreamInfo

/**
 * A protocol for handling recovery from player errors. Implementations of this protocol should
 * encapsulate the logic to evaluate whether a given error can be recovered from and manage the
 * retries for recoverable errors. It provides a mechanism to re-attempt setting up the player and
 * keep track of the state of an error recovery process.
 */
interface ErrorRecovery {

    /**
     * Initializes the error recovery mechanism with a new stream information.
     *
     * @param streamInfo Optional stream information to be used in the error recovery process.
     */
    fun initWithNewStream(streamInfo: StreamInfo? = null)

    /**
     * Evaluates the potential recovery actions for a given error.
     *
     * @param errorException The exception representing the error encountered.
     * @param errorState The event state associated with the error.
     * @return A [RecoveryOutcome] indicating whether the error was handled and if it should be
     * reported.
     */
    fun evaluateRecovery(
        errorException: Throwable,
        errorState: PlayerEvent.ErrorEvent
    ): RecoveryOutcome = evaluateRecovery2(errorException, errorState)

    /**
     * The form of [evaluateRecovery] use cases override; each implementer overrides one of the two.
     */
    fun evaluateRecovery2(cause: Throwable, errorState: PlayerEvent.ErrorEvent): RecoveryOutcome =
        evaluateRecovery(cause, errorState)

    /**
     * Attempts to retry the playback operation as part of the error recovery process.
     */
    fun retryPlayback()

    /**
     * Releases any resources allocated during the error recovery process.
     * This allows the [ErrorRecovery] instance to clean up, preventing memory leaks and ensuring
     * proper resource management.
     */
    fun release()
}
