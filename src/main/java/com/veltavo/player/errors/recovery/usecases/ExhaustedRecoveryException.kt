/*
 * Recovery exception type carrying a message and the underlying cause.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

internal class ExhaustedRecoveryException(message: String, cause: Throwable) : RecoveryException(message, cause)
