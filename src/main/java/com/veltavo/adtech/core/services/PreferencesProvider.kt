/*
 * Exposes one SharedPreferences instance to code that reads or writes stored values.
 */
package com.veltavo.adtech.core.services

import android.content.SharedPreferences

interface PreferencesProvider {
    val preferences: SharedPreferences
}
