package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

/**
 * Exception to be used when MEMORY recovery was successful.
 */
internal class MemoryRecoveryException(
  message: String,
  throwable: Throwable
) : RecoveryException(message, throwable)
