package com.veltavo.luna.data.language

import com.veltavo.luna.data.LunaPersistentStore

/**
 * Stores the application language.
 *
 * @param lunaPersistentStore The persistent store.
 */
class AppLanguageStore(
    private val lunaPersistentStore: LunaPersistentStore
) {
    /**
     * Fetches the application language.
     *
     * @return The current application language.
     */
    fun getAppLanguage(): String {
        // An empty string is returned when no language has been stored.
        return lunaPersistentStore.getString("appLanguageKey", "")
    }


    /**
     * Sets the application language.
     *
     * @param language The new language.
     */
    fun setAppLanguage(language: String) {
        // Stored under the same key that getAppLanguage reads.
        lunaPersistentStore.putString("appLanguageKey", language)
    }
}
