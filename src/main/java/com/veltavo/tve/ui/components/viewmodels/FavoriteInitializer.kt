package com.veltavo.tve.ui.components.viewmodels

import com.veltavo.luna.data.models.ContentType2
import com.veltavo.luna.data.models.TaxonomyNode
import com.veltavo.tve.ui.components.views.MyListButton

/**
 * What a My List button needs to know about its item: the id and kind it adds or removes, whether
 * it is in the list now, where it sits (for events) and who to tell when it was removed.
 */
data class FavoriteInitializer(
    val favoriteId: String?,
    val universalId: String? = null,
    val isFavorite: Boolean,
    val favoriteType: ContentType2,
    val collectionId: String? = null,
    val parentCollectionId: String? = null,
    val shouldUpdateUiComponent: Boolean = true,
    val removedFavoriteSuccessListener: MyListButton.OnActionListener? = null,
    val showId: String? = null,
    val videoId: String? = null,
    val genre: List<TaxonomyNode>? = null,
    val isNew: Boolean = false
)
