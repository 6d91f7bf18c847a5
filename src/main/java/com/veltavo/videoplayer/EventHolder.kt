/*
 * Wraps a PublishSubject: subscribers get only events emitted after they subscribe, and observable
 * and observe() return the same subject.
 */
package com.veltavo.videoplayer

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class EventHolder<T : Any> {
    private val subject: PublishSubject<T> = PublishSubject.create()

    val observable: Observable<T>
        get() = subject

    fun emit(event: T) = subject.onNext(event)

    fun observe(): Observable<T> = subject
}
