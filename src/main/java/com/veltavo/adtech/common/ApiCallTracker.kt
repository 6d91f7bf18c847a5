/*
 * Helpers for a retry queue of Single jobs. enqueueRetriable pairs a response with its payload and
 * URL and passes that Single to a JobQueue. concatRetryJobs runs the jobs strictly one at a time,
 * and after a retriable error it holds the job until restart emits.
 */
@file:JvmName("ApiCallTracker")

package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

fun <T : Any> Single<T>.enqueueRetriable(
    retryQueue: JobQueue<Triple<T, Any, String>>,
    payload: Any,
    url: String
): Single<Triple<T, Any, String>> =
    map { response -> Triple(response, payload, url) }
        .also(retryQueue::enqueue)

fun <T : Any> Observable<Single<T>>.concatRetryJobs(
    restart: Flowable<*>,
    jobRetryPolicy: RetryPolicy,
    queueRetryPredicate: (Throwable) -> Boolean
): Observable<T> =
    concatMap { job -> job.retryWithPolicy(jobRetryPolicy)
        .retryWhen { errors ->
            errors.flatMap { error ->
                if (queueRetryPredicate(error)) {
                    Timber.v("Retry queue awaiting restart signal after received retriable error $error")
                    restart.take(1).doOnNext { Timber.v("Retry queue restart signal received, retrying") }
                } else {
                    // Any other error ends retrying and is logged, then swapped for an empty
                    // stream so later jobs still run.
                    throw error
                }
            }
        }.toObservable().doOnError { Timber.e("Retry queue encountered non-retriable error, dropping job. $it") }.onErrorResumeNext(
            Observable.empty()
        ) // Drop any job which has errored and respect restart signals.
    }
