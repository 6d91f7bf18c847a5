/*
 * Registers the search tracking pieces with Koin. SearchPayloadFactory is a factory definition, so
 * each get() builds a new SearchPayloadFactoryImpl. SearchEventUseCase and SearchEventHandler are
 * singles, however, so the use case keeps the one factory it received when it was first created.
 * The handler's dependencies are resolved by type when it is first requested.
 */
package com.veltavo.tve.eventtracker.search.di

import com.veltavo.tve.eventtracker.search.data.SearchPayloadFactory
import com.veltavo.tve.eventtracker.search.data.SearchPayloadFactoryImpl
import com.veltavo.tve.eventtracker.search.handler.SearchEventHandler
import com.veltavo.tve.eventtracker.search.usecase.SearchEventUseCase
import com.veltavo.tve.eventtracker.search.usecase.SearchEventUseCaseImpl
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

object SearchModule {
    val searchModule = module {
        defineModule()
    }

    fun Module.defineModule() {
        factory<SearchPayloadFactory> {
            provideSearchPayloadFactory()
        }

        single<SearchEventUseCase> {
            provideSearchUseCase()
        }

        single<SearchEventHandler> {
            provideSearchHandler()
        }
    }

    private fun Scope.provideSearchPayloadFactory(): SearchPayloadFactory {
        return SearchPayloadFactoryImpl()
    }

    private fun Scope.provideSearchUseCase(): SearchEventUseCase {
        return SearchEventUseCaseImpl(
            searchPayloadProvider = get()
        )
    }

    private fun Scope.provideSearchHandler(): SearchEventHandler {
        // When PluginModule is loaded in the same container, eventPluginFactoryProvider resolves
        // to its single holder, so the handler sees the plugin that PluginInitializerImpl stores.
        return SearchEventHandler(
            searchEventUseCase = get(),
            getScreenInfoUseCase = get(),
            eventPluginFactoryProvider = get(),
        )
    }
}
