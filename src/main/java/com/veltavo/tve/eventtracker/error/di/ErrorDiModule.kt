/*
 * Declares the error-tracking Koin definitions and exposes them through getErrorModule. The use
 * case and handler are singletons built from injected dependencies, while the mapper is a factory.
 */
package com.veltavo.tve.eventtracker.error.di

import com.veltavo.tve.eventtracker.error.data.ErrorEventMapper
import com.veltavo.tve.eventtracker.error.data.ErrorPayloadMapper
import com.veltavo.tve.eventtracker.error.handler.ErrorEventHandler
import com.veltavo.tve.eventtracker.error.usecase.DefaultErrorPayloadUseCase
import com.veltavo.tve.eventtracker.error.usecase.ErrorPayloadUseCase
import org.koin.core.module.Module
import org.koin.dsl.module

private val errorModule = module {
    single<ErrorPayloadUseCase> {
        DefaultErrorPayloadUseCase(
            errorPayloadProvider = get()
        )
    }
    single {
        ErrorEventHandler(
            eventPluginFactoryProvider = get(),
            errorEventUseCase = get(),
            getScreenInfoUseCase = get(),
            getBrowseInfoUseCase = get()
        )
    }
    // As a factory, this builds a new ErrorPayloadMapper on every lookup, and each one rereads the
    // device locale.
    factory<ErrorEventMapper> {
        ErrorPayloadMapper()
    }

}



internal fun getErrorModule(): Module = errorModule
