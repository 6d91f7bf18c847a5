/*
 * Application base that applies the stored app language to its base context and to the
 * configuration contexts it creates, then starts Koin with modules supplied by subclasses. A
 * LanguageManager is built in attachBaseContext, before Koin exists, and the later overrides reuse
 * it.
 */
package com.veltavo.luna.presentation

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.veltavo.luna.data.LunaPersistentStore
import com.veltavo.luna.data.SharedPreferencesListener
import com.veltavo.luna.data.language.AppLanguageStore
import com.veltavo.luna.utils.KoinInitializer
import com.veltavo.luna.utils.LanguageManager
import com.veltavo.luna.utils.SharedPreferencesProvider
import org.koin.core.module.Module

abstract class BaseLunaApplication : Application() {

    open val modules: Array<Module> = emptyArray()

    private lateinit var languageManager: LanguageManager

    /**
     * Built by hand from shared preferences because attachBaseContext runs before onCreate starts
     * Koin.
     */
    fun createLanguageManager(context: Context): LanguageManager {
        val storeListener = SharedPreferencesListener()
        val preferencesProvider = SharedPreferencesProvider(context)
        val lunaPersistentStore = LunaPersistentStore(preferencesProvider.createPreferences(), storeListener)
        return LanguageManager(AppLanguageStore(lunaPersistentStore))
    }

    override fun attachBaseContext(baseContext: Context) {
        // Assigned before super so the lateinit field is set before any later override reads it.
        languageManager = createLanguageManager(baseContext)
        super.attachBaseContext(languageManager.wrapContext(baseContext))
    }

    override fun createConfigurationContext(overrideConfiguration: Configuration): Context {
        val context = super.createConfigurationContext(overrideConfiguration)
        return languageManager.wrapContext(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        languageManager.wrapContext(this)
    }

    override fun onCreate() {
        super.onCreate()
        // Passes the modules array to Koin's start; it is empty unless a subclass overrides
        // modules.
        KoinInitializer(this).start(*modules)
    }
}
