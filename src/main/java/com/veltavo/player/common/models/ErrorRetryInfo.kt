package com.veltavo.player.common.models

/**
 * Error retry information.
 *
 * @property retryCount The retry count.
 * @property retryType The type of retry.
 */
data class ErrorRetryInfo(
    val retryCount: Int = 1,
    val retryType: ErrorRetryType,
)
