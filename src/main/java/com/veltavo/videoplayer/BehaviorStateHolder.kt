/*
 * Wraps a BehaviorSubject so new subscribers get the latest value. Without an initial value
 * nothing is replayed until the first setValue, and assigning null to value is ignored.
 */
package com.veltavo.videoplayer

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class BehaviorStateHolder<T : Any>(
        initial: T? = null
) {
    private val subject: BehaviorSubject<T> = initial?.let { BehaviorSubject.createDefault(it) } ?: BehaviorSubject.create()

    val observable: Observable<T>
        get() = subject

    @set:JvmName("assignValue")
    var value: T?
        get() = subject.value
        set(event) { event?.let { setValue(it) } }

    fun setValue(event: T) = subject.onNext(event)
}
