/*
 * Converts an Observable to LiveData through a Flowable that keeps only the latest item when the
 * consumer falls behind.
 */
package com.veltavo.luna.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataReactiveStreams
import io.reactivex.BackpressureStrategy
import io.reactivex.Observable

fun <T> Observable<T>.toLiveData(): LiveData<T> {
    val dataSource = toFlowable(BackpressureStrategy.LATEST)

    return LiveDataReactiveStreams.fromPublisher(dataSource)
}
