package com.veltavo.common.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface CoroutineContextProvider {
    /**
     * Overridable defaults so tests can supply their own contexts.
     */
    val main: CoroutineContext
        get() = Dispatchers.a()

    val io: CoroutineContext
        get() = Dispatchers.b()

    val default: CoroutineContext
        get() = Dispatchers.c()
}
