/*
 * Stores the captions choice as one boolean in the given SharedPreferences under a private key.
 */
package com.veltavo.utils

import android.content.SharedPreferences

/** Keeps whether the viewer wants captions on, across playbacks. */
class CaptionManagerWrapper(private val preferences: SharedPreferences) {
    /**
     * Reads false until setCaptionsEnabled has stored a value.
     */
    fun areCaptionsEnabled(): Boolean = preferences.getBoolean(KEY_CAPTIONS_ENABLED, false)

    fun setCaptionsEnabled(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_CAPTIONS_ENABLED, enabled).apply()
    }

    private companion object {
        const val KEY_CAPTIONS_ENABLED = "captions_enabled"
    }
}
