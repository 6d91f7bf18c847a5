/*
 * Registers the impression pipeline with Koin. The handler depends on the use case, and the use
 * case depends on the payload builder. The handler's other dependencies are resolved by get() from
 * definitions outside this module.
 */
package com.veltavo.tve.eventtracker.impression.di

import com.veltavo.tve.eventtracker.impression.data.ImpressionPayloadBuilder
import com.veltavo.tve.eventtracker.impression.data.InteractionImpressionPayloadBuilder
import com.veltavo.tve.eventtracker.impression.handler.ImpressionHandler
import com.veltavo.tve.eventtracker.impression.usecase.ImpressionUseCase
import com.veltavo.tve.eventtracker.impression.usecase.ImpressionUseCaseImpl
import org.koin.dsl.module

val impressionModule = module {
    // factory creates a new builder on every resolution, but the single use case below is built
    // once, so it keeps the builder it received first.
    factory<ImpressionPayloadBuilder> {
        InteractionImpressionPayloadBuilder()
    }
    single<ImpressionUseCase> {
        ImpressionUseCaseImpl(
            impressionPayloadProvider = get()
        )
    }
    single<ImpressionHandler> {
        ImpressionHandler(
            impressionEventUseCase = get(),
            eventPluginFactoryProvider = get(),
            addImpressionInfoUseCase = get(),
            getImpressionInfoUseCase = get(),
            getScreenInfoUseCase = get()
        )
    }
}
