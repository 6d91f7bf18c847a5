/*
 * Pushes enqueued Single jobs into a subject, and concatRetryJobs turns that subject's stream into
 * results.
 */
package com.veltavo.adtech.common

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.UnicastSubject

open class JobQueue<T : Any>(
    restart: Flowable<*>,
    jobRetryPolicy: RetryPolicy,
    queueRetryPredicate: (Throwable) -> Boolean,
) {

    /**
     * A UnicastSubject allows only one observer and buffers items until that observer subscribes.
     */
    private val jobs = UnicastSubject.create<Single<T>>()
    val results: Observable<T> = jobs.concatRetryJobs(restart, jobRetryPolicy, queueRetryPredicate)

    fun enqueue(job: Single<T>) {
        jobs.onNext(job)
    }
}
