package com.veltavo.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

/**
 * A component that resolves from the player's own Koin instance (see [DependencyInjector])
 * instead of the global one.
 */
interface KoinAware : KoinComponent {
    val koinInstance: Koin

    override fun getKoin(): Koin = koinInstance
}
