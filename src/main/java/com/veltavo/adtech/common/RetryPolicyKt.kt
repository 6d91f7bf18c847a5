package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.reactivestreams.Publisher

fun <T> Single<T>.retryWithPolicy(policy: RetryPolicy): Single<T> {
    return retryWhen { errors -> retryOnErrors(policy, errors) }
}

// Pairs each error with its attempt number and rethrows once the policy declines or the attempts run out.
private fun retryOnErrors(
    policy: RetryPolicy,
    errors: Flowable<Throwable>
): Publisher<*> {
    // Attempt numbers run 0 to maxRetries, and the last one always rethrows, so at most maxRetries
    // resubscriptions happen; with maxRetries 0 the first error is rethrown.
    return errors.zipWith(
        Flowable.range(0, policy.maxRetries + 1),
        BiFunction<Throwable, Int, Int> { error, retryAttempt ->
            if (policy.shouldRetry(error) && retryAttempt != policy.maxRetries) {
                retryAttempt
            } else {
                throw error
            }
        }
    ).flatMap { policy.retryAfter(it) }
}
