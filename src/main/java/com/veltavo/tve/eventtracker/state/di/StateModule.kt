/*
 * Registers the state tracking chain in Koin as singletons. The chain is a payload provider, a
 * builder that takes the provider, and a handler that takes the builder plus a plugin factory
 * provider and a screen info use case. Each binding calls a factory function with its scope and
 * parameters, and defineStateModule lets the same bindings be added to an existing Module.
 */
package com.veltavo.tve.eventtracker.state.di

import com.veltavo.tve.eventtracker.state.data.DefaultStatePayloadProvider
import com.veltavo.tve.eventtracker.state.data.StatePayloadProvider
import com.veltavo.tve.eventtracker.state.handler.StateEventHandler
import com.veltavo.tve.eventtracker.state.usecase.StatePayloadBuilder
import com.veltavo.tve.eventtracker.state.usecase.StatePayloadBuilderImpl
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

val stateModule = module {
    defineStateModule(this)
}

fun defineStateModule(module: Module) {
    module.single<StatePayloadProvider> { createStateStatePayloadProvider(this, it) }
    module.single<StatePayloadBuilder> { createStateEventUseCase(this, it) }
    module.single<StateEventHandler> { createStateEventHandler(this, it) }
}

/**
 * The scope and parameters go unused. Because the binding is single, one default provider is
 * created and reused.
 */
internal fun createStateStatePayloadProvider(scope: Scope, parameters: ParametersHolder): StatePayloadProvider = DefaultStatePayloadProvider()

internal fun createStateEventUseCase(scope: Scope, parameters: ParametersHolder): StatePayloadBuilder {
    // scope.get() resolves the StatePayloadProvider bound in this module.
    return StatePayloadBuilderImpl(scope.get())
}

internal fun createStateEventHandler(scope: Scope, parameters: ParametersHolder): StateEventHandler {
    // The plugin factory provider and the screen info use case are not bound here, so another
    // loaded module must supply them.
    return StateEventHandler(
        stateEventUseCase = scope.get(),
        eventPluginFactoryProvider = scope.get(),
        getScreenInfoUseCase = scope.get()
    )
}
