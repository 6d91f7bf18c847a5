/*
 * Builds a LiveData that passes on only the source values that satisfy a predicate.
 */
package com.veltavo.tve.extensions

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

fun <T> LiveData<T>.filter(func: (T) -> Boolean): LiveData<T> {
    val mediator = MediatorLiveData<T>()
    mediator.addSource(this) {
        filterAndPost(func, mediator, it)
    }
    return mediator
}

private fun <T> filterAndPost(
    predicate: (T) -> Boolean,
    mediator: MediatorLiveData<T>,
    it: T
) {
    // postValue hands the value over to the main thread, so values sent in quick succession may
    // collapse into the latest one.
    if (predicate(it)) mediator.postValue(it)
}
