package com.veltavo.luna.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

// Resolves dependencies from the app's own Koin instance instead of the global one.
interface AppKoinComponent : KoinComponent {
    /**
     * Fails if KoinManager.startKoin has not run yet.
     */
    override fun getKoin(): Koin {
        return KoinManager.getKoin()
    }
}
