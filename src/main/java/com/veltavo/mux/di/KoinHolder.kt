/*
 * Lazily builds one isolated Koin container from AppModules and caches it until closeKoin discards
 * it.
 */
package com.veltavo.mux.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

object KoinHolder {
    private var koin: Koin? = null

    @Synchronized
    fun getKoin(context: Context): Koin {
        // Synchronized so concurrent first calls build a single container. Only the first call's
        // context is used.
        return koin ?: koinApplication { configureKoin(context, this) }
            .koin
            .also { koin = it }
    }


    private fun configureKoin(context: Context, koinApplication: KoinApplication) {
        koinApplication.androidContext(context)
        koinApplication.modules(
            AppModules.appModule
        )
    }

    fun closeKoin() {
        koin?.close()
        koin = null
    }
}
