/*
 * Registers the click tracking graph in Koin: a payload source, the click use case built from it,
 * and the ClickEventHandler that drives tracking. The module is created once and exposed through
 * getClickModule for loading.
 */
package com.veltavo.tve.eventtracker.click.di

import com.veltavo.tve.eventtracker.click.data.ClickEventPayloadBuilder
import com.veltavo.tve.eventtracker.click.data.ClickPayloadSource
import com.veltavo.tve.eventtracker.click.handler.ClickEventHandler
import com.veltavo.tve.eventtracker.click.usecase.ClickPayloadUseCase
import com.veltavo.tve.eventtracker.click.usecase.ClickPayloadUseCaseImpl
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

object ClickModule {
    /**
     * Creates Click usecase module for dependency injection.
     */
    val getClickModule
        get(): Module = clickModule

    private val clickModule = module {
        defineClickModule(this)
    }

    private fun defineClickModule(module: Module) {
        // The payload source is a factory, but the use case and handler are singles, so the single
        // use case keeps the one instance resolved when it was first created.
        module.factory<ClickPayloadSource> { createClickPayloadSource(this, it) }
        module.single<ClickPayloadUseCase> { createClickUseCase(this, it) }
        module.single<ClickEventHandler> { createClickHandler(this, it) }
    }

    private fun createClickPayloadSource(scope: Scope, parameters: ParametersHolder) =
        ClickEventPayloadBuilder()

    private fun createClickUseCase(scope: Scope, parameters: ParametersHolder): ClickPayloadUseCase {
        return ClickPayloadUseCaseImpl(scope.get())
    }

    private fun createClickHandler(scope: Scope, parameters: ParametersHolder): ClickEventHandler {
        // Each argument is resolved from the scope by its parameter type, so every one needs a
        // definition in a loaded Koin module, or resolution fails when the handler is first
        // requested.
        return ClickEventHandler(
            clickEventUseCase = scope.get(),
            eventPluginFactoryProvider = scope.get(),
            updateBrowseInfoUseCase = scope.get(),
            updateScreenInfoUseCase = scope.get(),
            getScreenInfoUseCase = scope.get(),
            clearBrowseInfoUseCase = scope.get(),
            clearImpressionInfoUseCase = scope.get()
        )
    }
}
