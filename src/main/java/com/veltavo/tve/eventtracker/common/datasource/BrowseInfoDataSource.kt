/*
 * Keeps BrowseEventInfo entries in memory, keyed by each entry's own key. Saving replaces any
 * earlier entry for that key.
 */
package com.veltavo.tve.eventtracker.common.datasource

import com.veltavo.tve.eventtracker.common.model.BrowseEventInfo

class BrowseInfoDataSource {
    private val browseInfos = mutableMapOf<String, BrowseEventInfo>()

    fun save(data: BrowseEventInfo) {
        browseInfos[data.key] = data
    }

    /**
     * Returns the deleted entry, or null if nothing was stored under key.
     */
    fun remove(key: String): BrowseEventInfo? {
        return browseInfos.remove(key)
    }

    fun get(key: String): BrowseEventInfo? {
        return browseInfos[key]
    }
}
