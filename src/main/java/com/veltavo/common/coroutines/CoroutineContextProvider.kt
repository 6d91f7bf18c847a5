/*
 * Supplies coroutine contexts for main, IO and default work, each defaulting to the matching
 * Dispatchers value, which implementers may override.
 */
package com.veltavo.common.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers

interface CoroutineContextProvider {
    val main: CoroutineContext
        get() = Dispatchers.Main

    val io: CoroutineContext
        get() = Dispatchers.IO

    val default: CoroutineContext
        get() = Dispatchers.Default
}
