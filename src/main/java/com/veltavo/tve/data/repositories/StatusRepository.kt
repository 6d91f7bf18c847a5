/*
 * Publishes the current auth state through LiveData; postStatus may be called from any thread.
 */
package com.veltavo.tve.data.repositories

import androidx.lifecycle.MutableLiveData
import com.veltavo.tve.domain.model.AuthState

class StatusRepository {
    val statusLiveData = MutableLiveData<AuthState>()
    fun postStatus(status: AuthState) {
        statusLiveData.postValue(status)
    }
}
