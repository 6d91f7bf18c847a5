package com.veltavo.luna.data.models

import java.io.Serializable

/**
 * The filters chosen for a collection, as request parameters.
 */
data class CollectionFilter(
    val collectionId: String,
    val parameters: Map<String, String> = emptyMap()
) : Serializable
