package com.pelmera.psm.privacy

import android.content.Context
import androidx.preference.PreferenceManager
import java.lang.ref.WeakReference

/**
 * Reads the user's US privacy choice from the IAB US Privacy string the consent tool stores in the
 * default shared preferences.
 */
internal class PrivacySdk(weakContext: WeakReference<Context>) {
    private val context: Context? = weakContext.get()?.applicationContext

    /**
     * The third character of the US Privacy string (e.g. "1YYN") is "Y" when the user opted out of
     * the sale of personal data; no string means no opt-out.
     */
    fun isUspOptedOut(): Boolean {
        val usPrivacy = context?.let {
            PreferenceManager.getDefaultSharedPreferences(it).getString(US_PRIVACY_KEY, null)
        }
        return usPrivacy != null && usPrivacy.length > 2 && usPrivacy[2].uppercaseChar() == 'Y'
    }

    private companion object {
        const val US_PRIVACY_KEY = "IABUSPrivacy_String"
    }
}
