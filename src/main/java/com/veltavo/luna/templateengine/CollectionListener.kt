package com.veltavo.luna.templateengine

/**
 * Told when a component selects one of its collections.
 */
interface CollectionListener {
    fun onCollectionSelected(collectionId: String)
}
