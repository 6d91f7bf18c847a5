package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.Duration2
import java.util.concurrent.TimeUnit
import kotlin.math.pow

/**
 * Calculates exponential backoff delay for network operations.
 * 
 * The delay increases exponentially with each attempt, up to a maximum
 * of 5 seconds.
 * 
 * @param attempt The current attempt number (0-based)
 * @param base The base delay duration
 * @return The calculated delay duration for this attempt
 */
fun backoffDelay(attempt: Int, base: Duration2): Duration2 =
    exponentialBackoff(attempt, base = base)

/**
 * Calculates exponential backoff delay using the formula: base * (2^attempt).
 * 
 * This function implements the core exponential backoff algorithm,
 * ensuring that delays don't grow beyond a reasonable maximum.
 * 
 * @param attempt The current attempt number (0-based)
 * @param base The base delay duration
 * @return The calculated delay, capped at 5 seconds maximum
 */
private fun exponentialBackoff(
    attempt: Int, base: Duration2,
) = (base * 2.0.pow(attempt)).coerceAtMost(Duration2(5000, TimeUnit.MILLISECONDS))
