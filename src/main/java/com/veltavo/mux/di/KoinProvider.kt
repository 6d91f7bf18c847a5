/*
 * Routes KoinComponent lookups to the implementer's own Koin instance.
 */
package com.veltavo.mux.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

interface KoinProvider : KoinComponent {
    val koinInstance: Koin

    override fun getKoin(): Koin = koinInstance
}
