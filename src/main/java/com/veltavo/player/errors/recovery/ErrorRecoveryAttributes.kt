package com.veltavo.player.errors.recovery

/**
 * Error recovery attributes used by each recovery
 *
 * maxRetry - max number of retry until we give up
 * recoverySettleDelay - millisecond delay before changing state to success
 */
data class ErrorRecoveryAttributes(
    val maxRetry: Int = 5,
    val recoverySettleDelay: Long = 5000L
)
