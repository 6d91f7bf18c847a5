/*
 * Persists the session id in a private SharedPreferences file, and also acts as the preferences
 * provider.
 */
package com.veltavo.adtech.core.services

import android.content.Context
import android.content.SharedPreferences

internal class SessionStore(context: Context) : PreferencesProvider, SessionIdStorage {

    override val preferences: SharedPreferences = context.getSharedPreferences("com.veltavo.adtech.core", Context.MODE_PRIVATE)

    override var sessionId: String?
        get() {
            return preferences.getString("com.veltavo.adtech.sessionId", null)
        }
        set(value) {
            preferences
                .edit()
                .apply { value?.let { putString("com.veltavo.adtech.sessionId", it) } ?: remove("com.veltavo.adtech.sessionId") }
                .apply()
        }
}
