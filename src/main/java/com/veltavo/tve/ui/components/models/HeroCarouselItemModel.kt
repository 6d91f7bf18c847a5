package com.veltavo.tve.ui.components.models

import com.veltavo.luna.data.models.ContentEntry
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Image2

/**
 * One page of the hero carousel, built by toListModels from a component item. The widget and the
 * accessibility texts read it under their own names (title, tabletImageUrl, secondaryTitle ...),
 * which are the mapper's fields seen from the view.
 */
data class HeroCarouselItemModel(
    val name: String,
    val subtitle: String?,
    val itemName: String?,
    val slugName: String?,
    val coverImageUrl: String,
    val imageUrl: String,
    val thumbnailUrl: String,
    val buttonText: Int,
    val images: List<Image2>,
    val contentType: ContentType,
    val isLive: Boolean,
    val isNew: Boolean,
    val itemLabel: String,
    val url: String,
    val id: String,
    val showSubtitle: String?,
    val componentType: String?,
    val componentTitle: String?,
    val isPlaybackAllowed: Boolean,
    val contentDescription: String,
    val isEmptyLink: Boolean,
    val label: String,
    val externalLinkUrl: String,
    val metadataText: String,
    val accessibilityLabel: String,
    val itemType: String?,
    val entity: ContentEntry?,
    val selectBtnLabelText: String?,
    val channelWatchOnList: List<String>,
    val linkedText: String
) {
    val title: String
        get() = name

    val description: String
        get() = contentDescription

    val showName: String?
        get() = itemName

    val sectionTitle: String?
        get() = componentTitle

    val type: ContentType
        get() = contentType

    val itemKindIcon: ContentType
        get() = contentType

    val tabletImageUrl: String
        get() = coverImageUrl

    /** The show's logo drawn in place of the title text; empty when the item has none. */
    val titleImageUrl: String
        get() = images.firstOrNull { it.kind == "logo" }?.url.orEmpty()

    val secondaryTitle: String?
        get() = showSubtitle ?: subtitle

    val linkTitle: String
        get() = label

    /** An item with no link has nothing for its button to open. */
    val isButtonHidden: Boolean
        get() = isEmptyLink

    /** A channel's schedule entry (as opposed to a show, video or link). */
    val isListing: Boolean
        get() = itemType == "channel"

    val channel: ContentEntry?
        get() = entity

    val alias: String?
        get() = slugName

    val routeUrl: String
        get() = url

    val universalId: String?
        get() = slugName

    val showId: String
        get() = id

    val network: String?
        get() = entity?.network

    val longDescription: String
        get() = contentDescription

    /** A show tile (it features the show's next episode). */
    val isFeatured: Boolean
        get() = contentType == ContentType.MovieKind

    /** Read as the gate reads it (isGatedTile, as Video2.isLocked): the tile's content may be played. */
    val isLocked: Boolean
        get() = isPlaybackAllowed

    /** The tile's content is behind the user's entitlement. */
    val isGated: Boolean
        get() = !isPlaybackAllowed

    @JvmName("heroType")
    fun getType(): ContentType = contentType

    @JvmName("heroId")
    fun getId(): String = id

    /** The address an external-link item opens (empty for in-app items). */
    fun getLink(): String = externalLinkUrl
}
