package com.veltavo.tve.presentation.coroutines.providers

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers as c1

class DefaultDispatcherProvider : DispatcherProvider {
    /**
     * Returns whatever context c1.Default yields on every call; the provider holds no state.
     */
    override fun getDefault(): CoroutineContext {
        return c1.Default
    }

}
