/*
 * Exception type that the generic and fallback use cases wrap their last error in.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

internal class GenericRecoveryException(message: String, cause: Throwable) : RecoveryException(message, cause)
