/*
 * Exposes a boolean flag as LiveData; postFlag updates it from any thread.
 */
package com.veltavo.tve.data.repositories

import androidx.lifecycle.MutableLiveData

class FlagRepository {
    val flagLiveData = MutableLiveData<Boolean>()
    fun postFlag(value: Boolean) {
        flagLiveData.postValue(value)
    }
}
