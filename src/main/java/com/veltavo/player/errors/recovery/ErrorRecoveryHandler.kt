package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.common.models.StreamInfo

/**
 * Interface for handling errors and attempting recovery during video playback.
 */
public interface ErrorRecoveryHandler {

    /**
     * Initializes or re-initializes the error recovery mechanism for a new stream.
     *
     * @param streamInfo Contains the metadata and source of the stream. Can be null.
     */
    public fun initWithNewStream(streamInfo: StreamInfo?)

    /**
     * Evaluates an [ErrorEvent] and applies a recovery mechanism if applicable.
     *
     * @param errorState The event representing a playback error.
     * @return A [ErrorRecoveryEvaluation] indicating the outcome of the error evaluation and any
     * recovery action.
     */
    public fun evaluateError(
        errorState: ErrorEvent
    ): ErrorRecoveryEvaluation?

    /**
     * Releases any resources or subscriptions held by the error recovery mechanism.
     */
    public fun release()

    /**
     * Represents the outcome of evaluating an error for potential recovery.
     *
     * @property errorEvent The error event that was evaluated.
     * @property errorRecovery The recovery mechanism applied, if any. Can be null if no recovery
     * applied.
     */
    public data class ErrorRecoveryEvaluation(
        val errorEvent: ErrorEvent,
        val errorRecovery: ErrorRecovery? = null
    )
}
