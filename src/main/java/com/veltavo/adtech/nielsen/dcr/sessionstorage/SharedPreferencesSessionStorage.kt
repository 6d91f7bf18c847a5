/*
 * Persists the first-party ID and the current session in the provider's SharedPreferences as the
 * NielsenSessionStore. Each setter writes its fields in one editor and ends with apply(), so the
 * values are visible to later reads at once while the disk write runs in the background. Each
 * getter reads both fields of its pair, treats a value of the wrong stored type as missing, and
 * returns null unless both fields are present.
 */
package com.veltavo.adtech.nielsen.dcr.sessionstorage

import android.content.SharedPreferences
import com.veltavo.adtech.core.services.PreferencesProvider
import com.veltavo.adtech.nielsen.dcr.module.NielsenFirstPartyId
import com.veltavo.adtech.nielsen.dcr.module.NielsenSession
import com.veltavo.adtech.nielsen.dcr.module.NielsenSessionStore

class SharedPreferencesSessionStorage(sharedPreferencesStorageProvider: PreferencesProvider) :
    NielsenSessionStore {

    /**
     * Read once at construction, so every later call uses this same preferences instance.
     */
    private val sharedPreferences = sharedPreferencesStorageProvider.preferences

    /**
     * The ID and its creation time are written in one edit, so getState never sees one of them
     * without the other from this call.
     */
    override fun setState(firstPartyId: NielsenFirstPartyId) {
        with(sharedPreferences.edit()) {
            putString(FIRST_PARTY_ID_KEY, firstPartyId.id)
            putLong(FIRST_PARTY_ID_CREATION_TIME_KEY, firstPartyId.created)
            apply()
        }
    }

    /**
     * Changes only the last-used time and keeps the stored session ID, so getSession then pairs
     * the old ID with this new time.
     */
    override fun setLastUsedTimeMillis(lastUsedTimeMillis: Long) {
        with(sharedPreferences.edit()) {
            putLong(SESSION_LAST_USED_TIME_KEY, lastUsedTimeMillis)
            apply()
        }
    }

    /**
     * Shares the last-used key with setLastUsedTimeMillis, so whichever of the two runs last sets
     * the time getSession returns.
     */
    override fun setSession(session: NielsenSession) {
        with(sharedPreferences.edit()) {
            putString(SESSION_ID_KEY, session.sessionId)
            putLong(SESSION_LAST_USED_TIME_KEY, session.lastUsedTimeMillis)
            apply()
        }
    }

    override fun getState(): NielsenFirstPartyId? {
        val id = try {
            // getString throws ClassCastException when the key holds a non-string value, and that
            // case counts as no ID.
            sharedPreferences.getString(FIRST_PARTY_ID_KEY, null)
        } catch (e: ClassCastException) {
            null
        }

        // A missing key returns INVALID_SERVER_DATE, so a stored creation time of exactly -1
        // cannot be told apart from no time at all.
        val created = try {
            sharedPreferences.getLong(
                FIRST_PARTY_ID_CREATION_TIME_KEY,
                INVALID_SERVER_DATE
            )
        } catch (e: ClassCastException) {
            INVALID_SERVER_DATE
        }

        // Both fields are required: an ID stored without a creation time gives null, not a partial
        // object.
        return if (id != null && created != INVALID_SERVER_DATE) {
            NielsenFirstPartyId(
                id,
                created
            )
        } else {
            null
        }
    }

    override fun getSession(): NielsenSession? {
        val sessionId = try {
            sharedPreferences.getString(SESSION_ID_KEY, null)
        } catch (e: ClassCastException) {
            null
        }

        val lastUsed = try {
            sharedPreferences.getLong(SESSION_LAST_USED_TIME_KEY, INVALID_SERVER_DATE)
        } catch (e: ClassCastException) {
            INVALID_SERVER_DATE
        }

        // As in getState, a stored session ID with no readable last-used time gives null.
        return if (sessionId != null && lastUsed != INVALID_SERVER_DATE) {
            NielsenSession(
                sessionId,
                lastUsed
            )
        } else {
            null
        }
    }

    companion object {
        private const val FIRST_PARTY_ID_KEY = "com.veltavo.adtech.nielsen.fpid"
        private const val FIRST_PARTY_ID_CREATION_TIME_KEY = "com.veltavo.adtech.nielsen.fpcrtm"
        private const val SESSION_ID_KEY = "com.veltavo.adtech.nielsen.sessionid"
        private const val SESSION_LAST_USED_TIME_KEY = "com.veltavo.adtech.nielsen.lastused"
        // Marks a missing or unreadable stored time
        private const val INVALID_SERVER_DATE: Long = -1
    }
}
