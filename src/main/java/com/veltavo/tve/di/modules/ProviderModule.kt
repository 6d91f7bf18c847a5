/*
 * Binds DispatcherProvider to one shared DefaultDispatcherProvider, so every class that asks for
 * the interface receives the same instance.
 */
package com.veltavo.tve.di.modules

import org.koin.core.module.Module
import org.koin.dsl.module
import com.veltavo.tve.presentation.coroutines.providers.DispatcherProvider
import com.veltavo.tve.presentation.coroutines.providers.DefaultDispatcherProvider

val providerModule = module {
    declareProviders(this)
}

private fun declareProviders(module: Module) {
    module.single<DispatcherProvider> {
        DefaultDispatcherProvider()
    }
}
