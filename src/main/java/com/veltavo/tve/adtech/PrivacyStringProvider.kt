package com.veltavo.tve.adtech

/**
 * Interface for accessing privacy strings required by AdTech.
 */
interface PrivacyStringProvider {
    /**
     * Returns the IAB TC String if available, null otherwise.
     * Contains TCF (Transparency & Consent Framework) data.
     * Stored in SharedPreferences under key "IABTCF_TCString".
     */
    fun getTcfString(): String?

    /**
     * Returns the US Privacy String (IAB Client-Side),
     * or an empty string if none is available.
     * Stored in SharedPreferences under key "IABUSPrivacy_String".
     */
    fun getUsPrivacyString(): String
}
