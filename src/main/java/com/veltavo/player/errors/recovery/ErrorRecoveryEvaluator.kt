/*
 * Turns an error event into an evaluation: non-recoverable errors pass through unchanged, while
 * recoverable ones are judged by the given use case, whose outcome is written onto a copy of the
 * event.
 */
package com.veltavo.player.errors.recovery

import com.veltavo.player.common.events.PlayerEvent.ErrorEvent
import com.veltavo.player.utils.log.PsdkLogger

fun ErrorEvent.evaluateErrorEvent(
    errorRecoveryUseCase: ErrorRecovery,
    isRecoverable: Boolean
): ErrorRecoveryHandler.ErrorRecoveryEvaluation {
    // The wrapped cause, when present, is what the use case judges.
    val error = exception.cause ?: exception

    return if (!isRecoverable) {
        ErrorRecoveryHandler.ErrorRecoveryEvaluation(this)
    } else {
        PsdkLogger.debug("Recoverable error: $error, evaluating recovery...")
        val outcome = errorRecoveryUseCase.evaluateRecovery(error, this)
        val updatedErrorEvent = copy(
            shouldBeReported = outcome.shouldBeReported,
            isHandled = outcome.handled
        )
        ErrorRecoveryHandler.ErrorRecoveryEvaluation(
            updatedErrorEvent,
            if (outcome.handled) errorRecoveryUseCase else null
        )
    }
}
