/*
 * Lets callers get the default coroutine context through a replaceable implementation.
 */
package com.veltavo.tve.presentation.coroutines.providers

import kotlin.coroutines.CoroutineContext

interface DispatcherProvider {
    fun getDefault(): CoroutineContext
}
