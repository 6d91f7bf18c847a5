/*
 * Lets implementers supply their own Koin instance for KoinComponent lookups.
 */
package com.veltavo.castanalytics.di

interface KoinProvider : org.koin.core.component.KoinComponent {
    val koinInstance: org.koin.core.Koin

    override fun getKoin(): org.koin.core.Koin = koinInstance
}
