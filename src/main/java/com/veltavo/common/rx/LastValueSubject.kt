/*
 * Wraps a PublishSubject as an RxJava Subject, forwarding every signal and status query to it, and
 * keeps the most recent onNext value in lastValue. Observers get only values emitted after they
 * subscribe, because lastValue is never replayed to them. lastValue is not cleared on error or
 * completion.
 */
package com.veltavo.common.rx

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.Subject
import io.reactivex.subjects.PublishSubject

class LastValueSubject<T : Any> : Subject<T>() {
    val subject = PublishSubject.create<T>()

    var lastValue: T? = null

    override fun onComplete() {
        subject.onComplete()
    }

    override fun onError(throwable: Throwable) {
        subject.onError(throwable)
    }

    override fun onNext(value: T) {
        subject.onNext(value)
        // Stored after forwarding, so an observer that reads lastValue while a value is being
        // delivered still sees the previous one.
        lastValue = value
    }

    override fun onSubscribe(disposable: Disposable) {
        subject.onSubscribe(disposable)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }

    override fun hasObservers(): Boolean = subject.hasObservers()

    override fun hasThrowable(): Boolean = subject.hasThrowable()

    override fun hasComplete(): Boolean = subject.hasComplete()

    override fun getThrowable(): Throwable? = subject.throwable
}
