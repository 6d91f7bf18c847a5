package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

/**
 * Exception to be used when AUDIO_ROUTE_CHANGE error recovery is successful.
 */
internal class AudioRouteRecoveryException(
  message: String,
  throwable: Throwable
) : RecoveryException(message, throwable)
