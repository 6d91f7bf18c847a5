package com.veltavo.adtech.common.network

import com.veltavo.adtech.common.RetryPolicy
import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.SchedulerProvider2
import com.veltavo.adtech.common.extensions.timerFlowable
import io.reactivex.Flowable
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import timber.log.Timber

/**
 * Exponential backoff retry policy for network operations.
 * 
 * This policy implements an exponential backoff strategy where the delay between
 * retry attempts increases exponentially. It does not retry on UnknownHostException
 * and SocketTimeoutException and has a maximum of 4 retry attempts.
 * 
 * The delay calculation uses exponential backoff with a base delay of 1000ms and
 * a maximum delay of 5000ms.
 * 
 * @param schedulerProvider Provider for scheduling delayed operations (defaults to [SchedulerProvider2.defaultProvider])
 */
class BackoffRetryPolicy(
    private val schedulerProvider: SchedulerProvider2 = SchedulerProvider2.getDefault()
) : RetryPolicy {
    
    override val maxRetries: Int = 4
    
    /**
     * Delay doubles from 1000ms per attempt and is capped at 5000ms: attempt 0 waits 1s, 1 waits
     * 2s, 2 waits 4s, 3 waits 5s.
     */
    override fun retryAfter(attempt: Int): Flowable<*> =
        backoffDelay(attempt, base = Duration2(1000)).timerFlowable(schedulerProvider.computation2())
            .doOnNext {
                // Logged number is one-based, so attempt 0 reports as retry attempt 1.
                Timber.d("Retrying http request after failure; retry attempt ${attempt + 1}")
            }

    /**
     * Host-resolution and timeout failures are refused here, since isNetworkError treats exactly
     * these as network errors.
     */
    override fun shouldRetry(error: Throwable) =
        error !is UnknownHostException && error !is SocketTimeoutException
}
