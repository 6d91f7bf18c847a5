package com.veltavo.videoplayer

import io.reactivex.subjects.b
import io.reactivex.t

/**
 * Events are not replayed, so subscribers only receive events emitted after they subscribe.
 */
internal class EventHolder<T> {
    private val subject: b<T> = b.e()

    val observable: t<T>
        get() = subject

    fun emit(event: T) = subject.onNext(event)
}
