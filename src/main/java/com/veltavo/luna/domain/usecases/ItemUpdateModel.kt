/*
 * Describes one item update; only itemId has no default value.
 */
package com.veltavo.luna.domain.usecases

data class ItemUpdateModel(
    val itemId: String,
    val componentId: String = "",
    val isFavorite: Boolean? = null,
    val isToRemove: Boolean? = null,
    val numberOfViews: Int? = null
)
