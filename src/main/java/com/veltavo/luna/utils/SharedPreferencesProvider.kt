/*
 * Each call opens the private file by name; Android gives back the same SharedPreferences instance
 * for the same name within a process.
 */
package com.veltavo.luna.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * Opens Luna's own preferences file.
 */
class SharedPreferencesProvider(private val context: Context) {
    fun createPreferences(): SharedPreferences =
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)

    companion object {
        const val PREFERENCES_NAME = "luna_preferences"
    }
}
