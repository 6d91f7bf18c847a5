package com.veltavo.castanalytics.di

import android.content.Context
import discovery.koin.core.b

/**
 * Creates and caches the Koin instance that holds the cast-analytics module.
 */
object CastAnalyticsKoin {

    /**
     * Kept for the process lifetime, so a later context passed to getKoin is ignored.
     */
    private var koinInstance: discovery.koin.core.a? = null

    private fun configureKoin(context: Context, koinApplication: b) {
        discovery.koin.android.ext.koin.a.a(koinApplication, context)
        koinApplication.f(listOf(CastAnalyticsDi.castAnalyticsModule))
    }

    /**
     * Returns the cached Koin, creating it with [context] on first use.
     */
    @Synchronized
    fun getKoin(context: Context): discovery.koin.core.a =
        koinInstance ?: discovery.koin.dsl.b.a {
            // Registers the Android context and the module on the new application before its Koin
            // is taken.
            this@CastAnalyticsKoin.configureKoin(context, this)
        }.c().also { koinInstance = it }
}
