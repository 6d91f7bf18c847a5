/*
 * Passes dialog results from posters to current observers through one hot subject, storing nothing
 * between calls.
 */
package com.veltavo.luna.data.login

import com.veltavo.luna.domain.models.DialogResult
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class PortabilityStatusStore {
    /**
     * A PublishSubject replays nothing, so late subscribers miss earlier statuses.
     */
    private val statusSubject: PublishSubject<DialogResult> = PublishSubject.create()

    fun observeStatus(): Observable<DialogResult> = statusSubject

    fun postStatus(state : DialogResult) {
        statusSubject.onNext(state)
    }
}
