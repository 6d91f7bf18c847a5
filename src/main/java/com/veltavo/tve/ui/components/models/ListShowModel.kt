package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.TaxonomyNode

/**
 * Row model for a show entry. Its var fields (badges, primaryChannel, parentIndex, hasNewEpisodes,
 * impressionEventSubmitted) take part in equals and hashCode, so mutating them changes equality.
 * Unlike ListLinkModel, parentIndex defaults to null rather than 0, and isPersonalized has no
 * default.
 */
data class ListShowModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val template: String,
    override val title: String,
    override val universalId: String? = null,
    override val description: String,
    override val image: String,
    override val showName: String?,
    override val url: String?,
    override val isPersonalized: Boolean,
    override val alias: String? = null,
    override val sectionTitle: String? = null,
    val networkLogo: String,
    val subtitle: String? = null,
    val isNew: Boolean = false,
    var badges: List<TaxonomyNode>? = null,
    val playbackAllowed: Boolean,
    var primaryChannel: ContentEntry? = null,
    val isFavorite: Boolean,
    var parentIndex: Int? = null,
    override var impressionEventSubmitted: Boolean = false,
    var hasNewEpisodes: Boolean = false,
    val alternateItemId: String? = null,
    val network: String? = "",
    val longDescription: String? = null,
    override val parentCollectionId: String?,
    override val internalName: String?,
    val genre: List<TaxonomyNode>? = null,
    override val allowRemoval: Boolean = false,
    // What the card shows besides the item: its rail's title and label, its select button and
    // its text for screen readers.
    val componentTitle: String? = null,
    val contentDescription: String = "",
    val label: String = "",
    val selectBtnLabelText: String? = null,
    val channelFilters: List<TaxonomyNode>? = null,
    val isSelectable: Boolean = false,
    // The show's own id (id is its collection item's, which the card's clicks look up).
    val showId: String? = null,
) : ContentModel {
    fun hasNewEpisodes(): Boolean = hasNewEpisodes
}
