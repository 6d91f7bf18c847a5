/*
 * Retry limit and settle delay in milliseconds, used by PlaybackErrorRecovery.
 */
package com.veltavo.errors.recovery

internal data class ErrorRecoveryAttributes(
    val maxRetry: Int = 5,
    val recoverySettleDelay: Long = 10_000
)
