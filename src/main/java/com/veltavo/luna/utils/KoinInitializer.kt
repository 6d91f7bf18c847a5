package com.veltavo.luna.utils

import android.content.Context
import com.veltavo.luna.di.KoinManager
import org.koin.core.module.Module

/**
 * Starts Luna's own Koin graph (see [KoinManager]) with the app's extra modules.
 */
class KoinInitializer(private val context: Context) {
    fun start(vararg modules: Module) {
        KoinManager.startKoin(context, *modules)
    }
}
