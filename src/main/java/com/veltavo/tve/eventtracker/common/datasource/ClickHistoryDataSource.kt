/*
 * Builds up, for each key, an in-memory list of clicked collection ids in the order they arrive.
 */
package com.veltavo.tve.eventtracker.common.datasource

import com.veltavo.tve.eventtracker.common.model.ClickHistoryItem

class ClickHistoryDataSource {
    private val historyByKey = mutableMapOf<String, List<String>>()
    fun add(data: ClickHistoryItem) {
        val current = get(data.key).toMutableList()
        // A null collectionId adds nothing but still stores the key, so a first such item records
        // an empty list.
        data.collectionId?.let { current.add(it) }
        historyByKey[data.key] = current
    }

    /**
     * Returns null for a key that was never added, while get returns an empty list for it.
     */
    fun remove(key: String): List<String>? {
        return historyByKey.remove(key)
    }

    fun get(key: String): List<String> {
        return historyByKey[key] ?: listOf()
    }
}
