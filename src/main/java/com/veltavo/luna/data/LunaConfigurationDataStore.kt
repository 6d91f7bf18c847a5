/*
 * Gives typed accessors over LunaPersistentStore for a fixed set of configuration entries. Each
 * getter and setter pair shares one hard-coded preference key. Getters fall back to an empty
 * string, or to false for the Arkose flag, when nothing is stored. Setters go through
 * LunaPersistentStore, which saves with apply(). A get therefore returns the new value straight
 * away, while the write to disk finishes asynchronously.
 */
package com.veltavo.luna.data

class LunaConfigurationDataStore internal constructor(
    private val lunaPersistentStore: LunaPersistentStore
) {
    /**
     * Returns false until setForceArkoseChallenge(true) has stored the flag.
     */
    fun isForceArkoseChallenge(): Boolean = lunaPersistentStore.getBoolean("forceArkoseChallenge", false)

    /**
     * Each string getter returns the empty default until its matching setter has written the key.
     * For example, getHomeTerritoryHint() returns "" before setHomeTerritoryHint is called.
     */
    fun getHomeTerritoryHint(): String = lunaPersistentStore.getString("homeTerritoryHint", "")

    fun getLunaConfigAppName(): String = lunaPersistentStore.getString("lunaConfigAppName", "")

    fun getLunaConfigBrandId(): String = lunaPersistentStore.getString("lunaConfigBrandId", "")

    fun getLunaConfigClientId(): String = lunaPersistentStore.getString("lunaConfigClientId", "")

    fun getLunaConfigName(): String = lunaPersistentStore.getString("lunaConfigName", "")

    fun getLunaConfigRealm(): String = lunaPersistentStore.getString("lunaConfigRealm", "")

    fun getLunaConfigSite(): String = lunaPersistentStore.getString("lunaConfigSite", "")

    fun getLunaConfigUrl(): String = lunaPersistentStore.getString("lunaConfigUrl", "")

    fun getLunaConfigVersionName(): String =
        lunaPersistentStore.getString("lunaConfigVersionName", "")

    fun getMainTerritoryCode(): String = lunaPersistentStore.getString("mainTerritoryCode", "")

    fun getSiteIdKey(): String = lunaPersistentStore.getString("siteIdKey", "")

    /**
     * Renaming a key in any setter without also changing its getter would make the getter fall
     * back to its default.
     */
    fun setForceArkoseChallenge(value: Boolean) =
        lunaPersistentStore.putBoolean("forceArkoseChallenge", value)

    fun setHomeTerritoryHint(value: String) = lunaPersistentStore.putString("homeTerritoryHint", value)

    fun setLunaConfigAppName(value: String) = lunaPersistentStore.putString("lunaConfigAppName", value)

    fun setLunaConfigBrandId(value: String) = lunaPersistentStore.putString("lunaConfigBrandId", value)

    fun setLunaConfigClientId(value: String) = lunaPersistentStore.putString("lunaConfigClientId", value)

    fun setLunaConfigName(value: String) = lunaPersistentStore.putString("lunaConfigName", value)

    fun setLunaConfigRealm(value: String) = lunaPersistentStore.putString("lunaConfigRealm", value)

    fun setLunaConfigSite(value: String) = lunaPersistentStore.putString("lunaConfigSite", value)

    fun setLunaConfigUrl(value: String) = lunaPersistentStore.putString("lunaConfigUrl", value)

    fun setLunaConfigVersionName(value: String) = lunaPersistentStore.putString("lunaConfigVersionName", value)

    fun setMainTerritoryCode(value: String) = lunaPersistentStore.putString("mainTerritoryCode", value)

    fun setSiteIdKey(value: String) = lunaPersistentStore.putString("siteIdKey", value)

    companion object {

    }
}
