/*
 * Registers the authentication tracking graph in Koin. It provides a new payload provider on each
 * request, and one shared use case and one shared handler, each receiving its dependencies through
 * get().
 */
package com.veltavo.tve.eventtracker.authentication.di

import com.veltavo.tve.eventtracker.authentication.data.AuthenticationPayloadProvider
import com.veltavo.tve.eventtracker.authentication.data.DefaultAuthenticationPayloadProvider
import com.veltavo.tve.eventtracker.authentication.handler.AuthenticationEventHandler
import com.veltavo.tve.eventtracker.authentication.usecase.AuthenticationEventUseCase
import com.veltavo.tve.eventtracker.authentication.usecase.AuthenticationEventUseCaseImpl
import org.koin.core.module.Module
import org.koin.dsl.module

val authenticationModule: Module = module {
    factory<AuthenticationPayloadProvider> {
        DefaultAuthenticationPayloadProvider()
    }

    // As a single, this use case resolves the provider factory once and keeps that one provider
    // instance for the lifetime of the Koin container.
    single<AuthenticationEventUseCase> {
        AuthenticationEventUseCaseImpl(
            authenticationPayloadProvider = get()
        )
    }

    single<AuthenticationEventHandler> {
        AuthenticationEventHandler(
            authenticationEventUseCase = get(),
            getScreenInfoUseCase = get(),
            updateScreenNameUseCase = get(),
            eventPluginFactoryProvider = get()
        )
    }
}
