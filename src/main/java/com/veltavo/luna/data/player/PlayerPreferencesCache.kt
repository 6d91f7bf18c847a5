/*
 * Keeps PlayerUserAttributes per profile in the persistent store under a prefixed key. It reads
 * them back by parsing the stored string with Gson through the New Relic instrumentation wrapper.
 */
package com.veltavo.luna.data.player

import com.veltavo.luna.data.LunaPersistentStore
import com.veltavo.luna.data.models.PlayerUserAttributes
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class PlayerPreferencesCache(private val lunaPersistentStore: LunaPersistentStore) {

    fun loadPreferences(profileId: String): PlayerUserAttributes? {
        // A missing entry reads as the empty default and yields null, which makes the repository
        // fetch from the network.
        val preferences = lunaPersistentStore.getString(cacheKey(profileId), "")

        return if (preferences.isEmpty())
            null
        else {
            // The type token carries the generic type to Gson. A parse error on malformed stored
            // text propagates to the caller.
            GsonInstrumentation.fromJson(
                Gson(), preferences, PreferencesTypeToken().type
            )
        }
    }

    /**
     * Example: profile "42" maps to key "PLAYER_USER_ATTRIBUTES_42".
     */
    private fun cacheKey(profileId: String): String = "$PLAYER_USER_ATTRIBUTES_KEY_PREFIX$profileId"

    fun savePreferences(preferences: PlayerUserAttributes, profileId: String) {
        lunaPersistentStore.putObject(cacheKey(profileId), preferences)
    }

    private companion object {
        const val PLAYER_USER_ATTRIBUTES_KEY_PREFIX = "PLAYER_USER_ATTRIBUTES_"
    }
}
