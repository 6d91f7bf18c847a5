package com.veltavo.player.cast.di

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.dsl.koinApplication

/**
 * Holds the Koin application used by the cast SDK and the client facing cast SDK.
 */
object Di {
    private lateinit var koinApp: KoinApplication
    /**
     * Null until one of the initialize calls has run, so callers must handle null.
     */
    val koin: Koin? get() = if (::koinApp.isInitialized) koinApp.koin else null

    /**
     * Sets up the Dependency Injector with stub implementations.
     * @param context Needed to setup the Android Context needed for Koin injection.
     */
    @Synchronized
    fun initializeStub(context: Context) {
        // Repeat calls keep the first app, and any context passed later is ignored.
        if (koin == null) {
            koinApp =
                koinApplication {
                    // The application context is stored, so Koin does not keep an Activity alive.
                    androidContext(context.applicationContext)
                    modules(
                        listOf(
                            castStubModule,
                            castClientStubModule,
                        )
                    )
                }
        }
    }

    /**
     * Sets up the Dependency Injector with the stubs and then loads the given module.
     *
     * @param context Needed to setup the Android Context needed for Koin injection.
     * @param module Module init the Dependency Injector with.
     */
    // The stubs are initialized first so the given module is loaded on top of them.
    @Synchronized
    fun initializeImpl(
        context: Context,
        module: Module
    ) {
        // This makes sure koinApp is set before it is read on the next line. Both methods lock the
        // same object, so this nested call re-enters the lock.
        initializeStub(context)
        koinApp.modules(module)
        koinApp.createEagerInstances()
    }
}
