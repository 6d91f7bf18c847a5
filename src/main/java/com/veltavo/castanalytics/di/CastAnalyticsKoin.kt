package com.veltavo.castanalytics.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication

/**
 * Creates and caches the Koin instance that holds the cast-analytics module.
 */
object CastAnalyticsKoin {

    /**
     * Kept for the process lifetime, so a later context passed to getKoin is ignored.
     */
    private var koinInstance: org.koin.core.Koin? = null

    private fun configureKoin(context: Context, koinApplication: KoinApplication) {
        koinApplication.androidContext(context)
        koinApplication.modules(listOf(CastAnalyticsDi.castAnalyticsModule))
    }

    /**
     * Returns the cached Koin, creating it with [context] on first use.
     */
    @Synchronized
    fun getKoin(context: Context): org.koin.core.Koin =
        koinInstance ?: org.koin.dsl.koinApplication {
            // Registers the Android context and the module on the new application before its Koin
            // is taken.
            this@CastAnalyticsKoin.configureKoin(context, this)
        }.koin.also { koinInstance = it }
}
