/*
 * Turns a Duration2 into RxJava timers and intervals on a given scheduler. The stored value and
 * unit are passed straight through without conversion.
 */
package com.veltavo.adtech.common.extensions

import com.veltavo.adtech.common.Duration2

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Scheduler

fun Duration2.timerFlowable(scheduler: Scheduler): Flowable<Long> {
    return Flowable.timer(time.value, time.unit, scheduler)
}

fun Duration2.intervalObservable(scheduler: Scheduler): Observable<Long> {
    // The duration serves as both the delay before the first tick and the period between ticks.
    return Observable.interval(
        time.value,
        time.unit,
        scheduler
    )
}

fun Duration2.timerObservable(scheduler: Scheduler): Observable<Long> {
    return Observable.timer(
        time.value,
        time.unit,
        scheduler
    )
}
