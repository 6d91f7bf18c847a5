/*
 * Declares the retry limit, which errors qualify for a retry, and the delay before each retry.
 */
package com.veltavo.adtech.common

import io.reactivex.Flowable

interface RetryPolicy {
    val maxRetries: Int
    fun shouldRetry(error: Throwable): Boolean
    fun retryAfter(attempt: Int): Flowable<*>
}
