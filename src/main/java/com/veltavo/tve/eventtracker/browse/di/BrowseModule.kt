/*
 * Registers the browse tracking objects with Koin: a payload provider built fresh on each lookup,
 * plus one use case and one handler that are only built on first request, since nothing here is
 * created at start. Each get() is resolved by the type its parameter expects, and a lookup fails
 * if no loaded module defines that type.
 */
package com.veltavo.tve.eventtracker.browse.di

import com.veltavo.tve.eventtracker.browse.data.BrowsePayloadProvider
import com.veltavo.tve.eventtracker.browse.data.DefaultBrowsePayloadProvider
import com.veltavo.tve.eventtracker.browse.handler.BrowseEventHandler
import com.veltavo.tve.eventtracker.browse.usecase.BrowsePayloadUseCase
import com.veltavo.tve.eventtracker.browse.usecase.BrowsePayloadUseCaseImpl
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * Module that provides browse specific dependencies.
 */
val browseModule = module(createdAtStart = false) {
    defineBrowseDefinitions(this)
}

internal fun defineBrowseDefinitions(module: Module) {
    // A factory hands every consumer its own new DefaultBrowsePayloadProvider.
    module.factory { createBrowseDataSource() }
    module.single { createBrowseEventUseCase() }
    module.single { createBrowseEventHandler() }
}

private fun Scope.createBrowseDataSource(): BrowsePayloadProvider {
    return DefaultBrowsePayloadProvider()
}

private fun Scope.createBrowseEventUseCase(): BrowsePayloadUseCase {
    return BrowsePayloadUseCaseImpl(get())
}

private fun Scope.createBrowseEventHandler(): BrowseEventHandler {
    // The five parameter types all differ, so each get() is matched to its constructor position by
    // type alone.
    return BrowseEventHandler(
        get(),
        get(),
        get(),
        get(),
        get()
    )
}
