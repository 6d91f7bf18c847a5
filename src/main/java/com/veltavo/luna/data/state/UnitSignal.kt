/*
 * Replays the last emitted Unit to each new observer, and hasValue stays true after the first
 * emit.
 */
package com.veltavo.luna.data.state

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class UnitSignal {
    private val signal = BehaviorSubject.create<Unit>()

    fun hasValue(): Boolean = signal.value != null

    fun observe(): Observable<Unit> = signal

    fun emit() {
        signal.onNext(Unit)
    }
}
