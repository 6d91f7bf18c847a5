/*
 * Offers the lifecycle map transformation under a distinct name, mapLiveData.
 */
package com.veltavo.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.map

fun <T, R> LiveData<T>.mapLiveData(func: (T) -> R): LiveData<R> = map(func)
