package com.veltavo.tve.presentation.coroutines.providers

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers

class DefaultDispatcherProvider : DispatcherProvider {
    /**
     * Returns whatever context Dispatchers.Default yields on every call; the provider holds no state.
     */
    override fun getDefault(): CoroutineContext {
        return Dispatchers.Default
    }

}
