package com.veltavo.luna.data.login

import com.veltavo.luna.domain.models.EUPortabilityStatus
import io.reactivex.Observable
import io.reactivex.subjects.b

class PortabilityStatusStore {
    private val statusSubject: b<EUPortabilityStatus> = b.e()

    fun observeStatus(): Observable<EUPortabilityStatus> = statusSubject

    /**
     * Every observer of observeStatus receives each posted state in order.
     */
    fun postStatus(state : EUPortabilityStatus) {
        statusSubject.onNext(state)
    }
}
