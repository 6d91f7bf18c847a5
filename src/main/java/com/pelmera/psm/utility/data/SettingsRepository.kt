package com.pelmera.psm.utility.data

import android.content.Context
import android.content.SharedPreferences
import java.lang.ref.WeakReference

/**
 * Wrapper for storing key-value pairs in Android SharedPreferences.
 *
 * @param weakContext Context reference to access SharedPreferences.
 */
internal class SettingsRepository(weakContext: WeakReference<Context>) {
    /**
     * Only the application context is kept; if the weak reference was already cleared at
     * construction, every read returns its default and every write is dropped.
     */
    private val context = weakContext.get()?.applicationContext

    /**
     * Creates editor for SharedPreferences.
     *
     * @return SharedPreferences editor or null if context unavailable.
     */
    private fun getEditor(): SharedPreferences.Editor? = getPreferences()?.edit()

    /**
     * Gets a long value for the given key.
     *
     * @param key The key to retrieve.
     * @return Long value associated with the key, or 0 if not found.
     */
    fun getLong(key: String): Long = getPreferences()?.getLong(key, 0L) ?: 0L

    /**
     * Retrieve the PSM shared preferences file if the context is valid.
     * @return SharedPreferences instance or null if context unavailable.
     */
    private fun getPreferences(): SharedPreferences? = context?.getSharedPreferences(SETTINGS_KEY, Context.MODE_PRIVATE)

    /**
     * Gets a String value for the given key.
     *
     * @param key The key to retrieve.
     * @return String value associated with the key, or null if not found.
     */
    fun getString(key: String) = getPreferences()?.getString(key, null)

    /**
     * Removes a key-value pair from storage.
     *
     * @param key The key to remove.
     */
    fun remove(key: String) {
        // apply persists asynchronously and reports no failure; with no context this does nothing.
        getEditor()?.remove(key)?.apply()
    }

    /**
     * Stores a long value with the given key.
     *
     * @param key The key to store.
     * @param value The long value to store.
     */
    fun putLong(key: String, value: Long) {
        getEditor()?.putLong(key, value)?.apply()
    }

    /**
     * Puts a string value in the storage with the given key.
     *
     * @param key The key associated with the value to be stored.
     * @param value The string value to store.
     */
    fun putString(
        key: String,
        value: String,
    ) {
        getEditor()?.putString(key, value)?.apply()
    }

    private companion object {
        const val SETTINGS_KEY = "psmSdk"
    }
}
