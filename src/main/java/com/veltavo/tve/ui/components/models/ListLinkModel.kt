/*
 * Holds one list link card's data: the ContentModel fields plus the link's name, images, meta map
 * and card text. Only parentIndex and impressionEventSubmitted are var, so holders can record the
 * card's position and whether its impression was sent.
 */
package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Image2

/**
 * As a data class, equals and hashCode include the var fields, so setting parentIndex or
 * impressionEventSubmitted changes equality.
 */
data class ListLinkModel(
    override val collectionId: String,
    override val type: ContentType,
    override val id: String,
    override val template: String,
    override val title: String,
    override val universalId: String? = null,
    override val description: String,
    override val url: String?,
    override val image: String,
    override val showName: String?,
    override val alias: String? = null,
    override val sectionTitle: String? = null,
    override val isPersonalized: Boolean = false,
    val name: String,
    val state: String? = null,
    val href: String? = null,
    val kind: String? = null,
    val isFavorite: Boolean? = null,
    val images: List<Image2>? = null,
    val meta: Map<String, Any>? = null,
    var parentIndex: Int? = 0,
    override var impressionEventSubmitted: Boolean = false,
    val network: String? = "",
    val linkTitle: String? = "",
    val playbackAllowed: Boolean,
    override val parentCollectionId: String?,
    override val internalName: String?,
    override val allowRemoval: Boolean = false,
    // What the card shows besides the item: its rail's title and label, its select button and
    // its text for screen readers.
    val componentTitle: String? = null,
    val contentDescription: String = "",
    val label: String = "",
    val selectBtnLabelText: String? = null,
    val imageAlias: String = "",
    val tagCaption: String = "",
    val isSelectable: Boolean = false,
) : ContentModel {
    /**
     * Copied from allowRemoval at construction, and copy reruns this, so the two always match.
     */
    val removable = allowRemoval

    fun isRemovable(): Boolean = removable

    /**
     * Reads playbackAllowed on each access.
     */
    val isPlaybackAllowed: Boolean
        get() = playbackAllowed
}
