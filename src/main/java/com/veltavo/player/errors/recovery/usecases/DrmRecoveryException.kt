/*
 * Exception type wrapping the last error in a successful DRM-level recovery report.
 */
package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

internal class DrmRecoveryException(message: String, cause: Throwable) : RecoveryException(message, cause)
