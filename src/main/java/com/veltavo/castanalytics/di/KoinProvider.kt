package com.veltavo.castanalytics.di

/**
 * Lets components resolve from the cast-analytics Koin instead of a global one.
 */
interface KoinProvider : discovery.koin.core.component.a {
    override fun a(): discovery.koin.core.a
}
