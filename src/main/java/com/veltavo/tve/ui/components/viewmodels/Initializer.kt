/*
 * Immutable bundle of favorite identifiers, favorite state, display flags and an optional removal
 * callback.
 */
package com.veltavo.tve.ui.components.viewmodels

import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.tve.ui.components.views.MyListButton

/**
 * collectionId and parentCollectionId default to an empty string rather than null, while the
 * nullable IDs and genre have no default and must always be passed.
 */
data class Initializer(
        val favoriteId: String?,
        val universalId: String?,
        val isFavorite: Boolean,
        val favoriteType: ContentType2,
        val collectionId: String? = "",
        val parentCollectionId: String? = "",
        val shouldUpdateUIComponent: Boolean = false,
        val removedFavoriteSuccessListener: MyListButton.OnActionListener? = null,
        val showID: String?,
        val videoID: String?,
        val genre: List<TaxonomyNode>?,
        val isNew: Boolean = false,
)
