package com.veltavo.videoplayer

import io.reactivex.subjects.PublishSubject as b
import io.reactivex.Observable as t

/**
 * Events are not replayed, so subscribers only receive events emitted after they subscribe.
 */
class EventHolder<T : Any> {
    private val subject: b<T> = b.create()

    val observable: t<T>
        get() = subject

    fun emit(event: T) = subject.onNext(event)

    fun observe(): t<T> = subject
}
