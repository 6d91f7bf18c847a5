/*
 * Builds a standalone Koin application from a fixed module list plus extra modules and exposes its
 * container, which AppKoinComponent resolves from. koinApplication creates it without registering
 * it globally. startKoin must run before getKoin, because reading the lateinit field earlier
 * throws.
 */
package com.veltavo.luna.di

import android.content.Context
import com.veltavo.luna.data.di.DataDiModule
import com.veltavo.luna.domain.di.DomainDiModule
import com.veltavo.luna.infrastructure.di.module as infrastructureModule
import com.veltavo.luna.presentation.di.PresentationDiModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

object KoinManager {

    private val modules = listOf(
        AppModules.startup(),
        DataDiModule.module,
        DomainDiModule.module,
        infrastructureModule,
        PresentationDiModule.module,
        AppModules.getViewModels(),
        AppModules.getUseCases(),
        AppModules.getRepositories(),
        AppModules.getInteractors(),
        AppModules.getData(),
        AppModules.getManager(),
        AppModules.getBackgroundWorker(),
        AppModules.getTracker(),
        AppModules.getMapper(),
        AppModules.getNavigators(),
        AppModules.getFormatter(),
        AppModules.getUiComponents(),
        AppModules.getServices(),
        AppModules.getProviders(),
        AppModules.getConfigs(),
        AppModules.getUtils()
    )

    lateinit var koinApplication: KoinApplication

    fun startKoin(context: Context, vararg extraModules: Module) {
        koinApplication = koinApplication {
            // Extra modules come after the fixed list; calling startKoin again replaces the held
            // application.
            modules(modules + extraModules)
            // Only the application context is stored, so the graph never keeps the passed-in
            // context itself.
            androidContext(context.applicationContext)
        }
    }

    fun getKoin(): Koin {
        return koinApplication.koin
    }
}
