package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

/**
 * Exception to be used when MIME_TYPE fallback recovery was successful.
 */
internal class MimeTypeFallbackException(
  message: String,
  throwable: Throwable,
) : RecoveryException(message, throwable)
