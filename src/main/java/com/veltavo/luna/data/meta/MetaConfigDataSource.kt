/*
 * Passes reads and writes of the main territory code and the site ID straight to the configuration
 * store, adding no caching or checks of its own.
 */
package com.veltavo.luna.data.meta

import com.veltavo.luna.data.LunaConfigurationDataStore

class MetaConfigDataSource(private val lunaConfigurationDataStore: LunaConfigurationDataStore) {

    fun getMainTerritoryCode() = lunaConfigurationDataStore.getMainTerritoryCode()

    fun getSiteId() = lunaConfigurationDataStore.getSiteIdKey()

    fun setMainTerritoryCode(value: String) {
        lunaConfigurationDataStore.setMainTerritoryCode(value)
    }

    fun setSiteId(value: String) {
        lunaConfigurationDataStore.setSiteIdKey(value)
    }
}
