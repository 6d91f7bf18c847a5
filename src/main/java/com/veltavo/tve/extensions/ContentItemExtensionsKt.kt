package com.veltavo.tve.extensions

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Image2
import com.veltavo.luna.data.models.Link
import com.veltavo.luna.data.models.Route
import com.veltavo.luna.domain.models.Availability
import com.veltavo.tve.presentation.utils.getCoverArtworkUrl
import com.veltavo.tve.presentation.utils.getHeroCoverImageUrl
import com.veltavo.tve.presentation.utils.getItemButtonText
import com.veltavo.tve.presentation.utils.getItemImageUrl
import com.veltavo.tve.presentation.utils.getItemImages
import com.veltavo.tve.presentation.utils.getItemSubtitle
import com.veltavo.tve.presentation.utils.getItemThumbnailUrl
import com.veltavo.tve.presentation.utils.getLogoGrayscaleUrl
import com.veltavo.tve.presentation.utils.getPosterWithLogoUrl
import com.veltavo.tve.presentation.utils.getTextOrEmpty
import com.veltavo.tve.ui.components.mappers.UpNextMappingException
import com.veltavo.tve.ui.components.models.ListVideoModel

/** The receiver forms of the item and image helpers, as the mappers call them. */
fun List<Image2>.getCoverArtworkUrl(): String = getCoverArtworkUrl(this)

fun List<Image2>.getLogoGrayscaleUrl(): String = getLogoGrayscaleUrl(this)

fun List<Image2>.getPosterWithLogoUrl(): String = getPosterWithLogoUrl(this)

/** The first image title, which describes the picture for screen readers; empty when none has one. */
fun List<Image2>?.getAccessibilityLabel(): String =
    this?.firstOrNull { !it.title.isNullOrEmpty() }?.title.orEmpty()

fun Route?.getTextOrEmpty(): String = getTextOrEmpty(this)

fun ContentItem.getItemSubtitle(): String = getItemSubtitle(this)

fun ContentItem.getHeroCoverImageUrl(heroCoverImage: String): String = getHeroCoverImageUrl(this, heroCoverImage)

fun ContentItem.getItemImageUrl(): String = getItemImageUrl(this)

fun ContentItem.getItemThumbnailUrl(): String = getItemThumbnailUrl(this)

fun ContentItem.getItemButtonText(modelType: String): Int = getItemButtonText(this, modelType)

fun ContentItem.getItemImages(modelType: String): List<Image2> = getItemImages(this, modelType)

/**
 * The first label of the item: a video's first rating code, a show's first badge text; a card has
 * none. Other kinds throw like the other item helpers.
 */
fun ContentItem.getFirstItemLabel(modelType: String): String =
    when (type) {
        is ContentType.ItemKindIcon -> video?.getFirstLabel()
        is ContentType.MovieKind -> show?.labels?.firstOrNull()?.text
        is ContentType.SeriesKind -> null
        else -> throw UpNextMappingException(type, modelType)
    }.orEmpty()

/** The text a link shows (its title); empty without a link. */
fun Link?.orEmpty(): String = this?.title.orEmpty()

/** The property form of [Availability.isUnavailable]. */
val Availability.isUnavailable: Boolean
    get() = isUnavailable()

/** The genres, then the content descriptors of a video; null when it has neither. */
fun getDetailedMetadata(model: ListVideoModel): String? =
    listOfNotNull(
        model.genre?.joinToString(", ") { it.name }?.takeIf { it.isNotEmpty() },
        model.contentDescriptors?.takeIf { it.isNotEmpty() }
    ).joinToString("  ").ifEmpty { null }
