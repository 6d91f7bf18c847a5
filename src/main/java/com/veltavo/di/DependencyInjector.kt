package com.veltavo.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication

/**
 * Holds the player's isolated Koin, started with the application context on the first call that
 * brings one, so the player does not touch the host app's global Koin.
 */
object DependencyInjector {
    private var koinApplication: KoinApplication? = null

    @Synchronized
    fun getKoin(context: Context? = null): Koin =
        (koinApplication ?: koinApplication {
            androidContext(requireNotNull(context) { "The player's Koin is started with a context" }.applicationContext)
            modules(playerModule)
        }.also { koinApplication = it }).koin

    fun isReleased(): Boolean = koinApplication == null

    /** Closes the player's Koin; the next getKoin(context) starts a fresh one. */
    @Synchronized
    fun release() {
        koinApplication?.close()
        koinApplication = null
    }
}
