package com.veltavo.manifest.metadata

/**
 * The session's manifest metadata, one holder per media item id.
 */
class ManifestMetadataManager {
    private val fetchers = mutableMapOf<String, ManifestMetadataFetcher>()

    @Synchronized
    fun getOrCreate(mediaItemId: String): ManifestMetadataFetcher =
        fetchers.getOrPut(mediaItemId) { ManifestMetadataFetcher() }
}
