/*
 * Keeps Product2 items in a public mutable list that starts empty and lives only in memory.
 */
package com.veltavo.luna.data.datasources

import com.veltavo.luna.domain.models.Product2

class InMemoryDataSource : CacheDataSource2 {
    val items: MutableList<Product2> = mutableListOf()
}
