/*
 * Exception type that RetryingRecoveryUseCase wraps its last error in for success reports.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

internal class RetryRecoveryException(message: String, cause: Throwable) : RecoveryException(message, cause)
