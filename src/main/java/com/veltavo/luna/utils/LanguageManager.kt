package com.veltavo.luna.utils

import android.content.Context
import android.content.res.Configuration
import com.veltavo.luna.data.language.AppLanguageStore
import java.util.Locale

/**
 * Applies the language the user chose in the app (kept in [AppLanguageStore]) to a context; with
 * none stored the context keeps the system language.
 */
class LanguageManager(private val appLanguageStore: AppLanguageStore) {

    fun wrapContext(context: Context): Context {
        val language = appLanguageStore.getAppLanguage()
        if (language.isBlank()) return context
        val locale = Locale.forLanguageTag(language)
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    fun getAppLanguage(): String = appLanguageStore.getAppLanguage()

    fun setAppLanguage(language: String) {
        appLanguageStore.setAppLanguage(language)
    }
}
