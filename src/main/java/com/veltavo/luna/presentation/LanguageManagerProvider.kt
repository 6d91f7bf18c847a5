/*
 * Fetches the LanguageManager from KoinManager's container on each call, so Koin must be started
 * first.
 */
package com.veltavo.luna.presentation

import com.veltavo.luna.di.KoinManager
import com.veltavo.luna.utils.LanguageManager

object LanguageManagerProvider : () -> LanguageManager {

    override fun invoke(): LanguageManager {
        return KoinManager.getKoin().get()
    }
}
