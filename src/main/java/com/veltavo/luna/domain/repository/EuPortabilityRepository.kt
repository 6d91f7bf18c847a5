/*
 * Relays portability dialog results through a status store: setState posts a DialogResult, and
 * stateStream carries what the store emits.
 */
package com.veltavo.luna.domain.repository

import com.veltavo.luna.data.login.PortabilityStatusStore
import com.veltavo.luna.domain.models.DialogResult
import io.reactivex.Observable

class EuPortabilityRepository (private val euPortabilityInMemoryDataSource: PortabilityStatusStore) {
    /**
     * Obtained once at construction, so all readers share this one Observable.
     */
    val stateStream: Observable<DialogResult> = euPortabilityInMemoryDataSource.observeStatus()

    fun setState(state: DialogResult){
        euPortabilityInMemoryDataSource.postStatus(state)
    }
}
