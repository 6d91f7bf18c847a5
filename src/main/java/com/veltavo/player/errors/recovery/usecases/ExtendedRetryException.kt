/*
 * Exception type wrapping the last error in a successful extended-retry recovery report.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

internal class ExtendedRetryException(message: String, cause: Throwable) : RecoveryException(message, cause)
