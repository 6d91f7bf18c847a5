package com.veltavo.player.errors.recovery.usecases

import com.veltavo.player.errors.recovery.RecoveryException

/**
 * Exception to be used when video_start error recovery was successful.
 */
internal class VideoStartRecoveryException(message: String, throwable: Throwable?) :
  RecoveryException(message, throwable)
