/*
 * Persists the PPID in shared preferences under one fixed key, so the same value is read back
 * until it is replaced or removed.
 */
package com.veltavo.adtech.googlepal.nonce.adapters

import androidx.core.content.edit
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.googlepal.nonce.services.NonceAdapter

/**
 * Adapter for storing and retrieving PPIDs.
 */
internal class PpidStorage(
    sharedPreferencesStorageProvider: PreferencesProvider
) : NonceAdapter {

    private val preferences = sharedPreferencesStorageProvider.preferences

    override fun getNonce(): String? =
        try {
            preferences.getString(PPID_PREFERENCES_KEY, null)
        } catch (cce: ClassCastException) {
            null
        }

    override fun setNonce(nonce: String?) {
        preferences.edit {
            if (nonce != null) {
                putString(PPID_PREFERENCES_KEY, nonce)
            } else {
                // Passing null deletes the key, so getNonce then returns null.
                remove(PPID_PREFERENCES_KEY)
            }
        }
    }

    companion object {
        private const val PPID_PREFERENCES_KEY = "com.veltavo.adtech.googlepal.ppid"
    }
}
