package com.veltavo.tve.adtech

import android.content.SharedPreferences

/**
 * Implementation of PrivacyStringProvider that reads from SharedPreferences:
 * - "IABTCF_TCString" contains the IAB TC String (TCF data)
 * - "IABUSPrivacy_String" contains the US Privacy String
 */
class SharedPreferencesPrivacyProvider(
    private val preferences: SharedPreferences
) : PrivacyStringProvider {

    /**
     * Returns the IAB TC String for TCF compliance.
     * Returns null if none is stored.
     */
    override fun getTcfString(): String? {
        // Null is the default, so a missing key returns null rather than an empty string.
        return preferences.getString(KEY_TCF, null)
    }

    /**
     * Returns the US Privacy String for CCPA/COPPA compliance.
     * Returns an empty string if none is stored.
     */
    override fun getUsPrivacyString(): String {
        // The elvis operator covers a stored null value, so callers always get a non-null string,
        // empty when nothing is stored.
        return preferences.getString(KEY_US_PRIVACY, "") ?: ""
    }

    /**
     * These keys must match the ones the consent library writes, or both getters return their
     * defaults.
     */
    companion object {
        private const val KEY_TCF = "IABTCF_TCString"
        private const val KEY_US_PRIVACY = "IABUSPrivacy_String"
    }
}
