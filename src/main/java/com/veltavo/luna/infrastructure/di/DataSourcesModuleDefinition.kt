/*
 * Koin registration for data sources, written as a Module receiver function so it can serve as a
 * module declaration. It binds PurchaseDataSource to IapPurchaseDataSource.
 */
package com.veltavo.luna.infrastructure.di

import com.veltavo.luna.infrastructure.datasources.IapPurchaseDataSource
import com.veltavo.luna.infrastructure.datasources.PurchaseDataSource
import org.koin.core.module.Module

object DataSourcesModuleDefinition : Function1<Module, Unit> {
    override fun invoke(module: Module) {
        configureModule(module)
    }

    private fun configureModule(module: Module) {
        module.apply {
            // A factory builds a new instance on every resolution. get() resolves
            // PurchaseBillingClient from the same container.
            factory<PurchaseDataSource> {
                IapPurchaseDataSource(get())
            }
        }
    }
}
