/*
 * Chooses image URLs for content items. Some helpers scan an image list for a given kind. Others
 * first pick the video, show or collection images by item type and then pass them to shared
 * finders. When nothing matches they fall back to an empty string or the item title.
 */
package com.veltavo.tve.presentation.utils

import com.veltavo.luna.data.models.ContentItem
import com.veltavo.luna.data.models.ContentType
import com.veltavo.luna.data.models.Image2
import com.veltavo.tve.ui.components.mappers.UpNextMappingException
import com.veltavo.tve.ui.components.utils.findAlternateImage
import com.veltavo.tve.ui.components.utils.findDefaultImage

/**
 * Prefers the cover_artwork image, else the first image of any kind, and an empty list gives an
 * empty string.
 */
fun getCoverArtworkUrl(images: List<Image2>) =
    images.firstOrNull { it.kind.equals("cover_artwork") }?.url ?: images.firstOrNull()?.url.orEmpty()

fun getFirstImageUrl(images: List<Image2>) = images.firstOrNull()?.url.orEmpty()

/**
 * Unlike the URL helpers, an unsupported type throws UpNextMappingException carrying modelType. A
 * supported type with a null part yields an empty list.
 */
fun getItemImages(item: ContentItem, modelType: String) =
    when (item.type) {
        is ContentType.ItemKindIcon -> item.video?.images
        is ContentType.MovieKind -> item.show?.images
        is ContentType.SeriesKind -> item.collectionInfo?.images
        else -> throw UpNextMappingException(item.type, modelType)
    }.orEmpty()

/**
 * Only series items use their collection's alternate image. Every other type returns the given
 * heroCoverImage unchanged.
 */
fun getHeroCoverImageUrl(item: ContentItem, heroCoverImage: String) =
    if (item.type is ContentType.SeriesKind) findAlternateImage(item.collectionInfo?.images)?.url.orEmpty() else heroCoverImage

fun getLogoGrayscaleUrl(images: List<Image2>) = images.firstOrNull { it.kind.equals("logo_grayscale") }?.url.orEmpty()

fun getPosterWithLogoUrl(images: List<Image2>) = images.firstOrNull { it.kind.equals("poster_with_logo") }?.url.orEmpty()

fun getItemImageUrl(item: ContentItem): String {
    // For types outside these three, the item title is returned in place of a URL.
    val images = when (item.type) {
        is ContentType.ItemKindIcon -> item.video?.images
        is ContentType.MovieKind -> item.show?.images
        is ContentType.SeriesKind -> item.collectionInfo?.images
        else -> return item.title
    }

    return findDefaultImage(images)?.url.orEmpty()
}

fun getItemThumbnailUrl(item: ContentItem): String {
    // Series items are not handled here, so they also return the title.
    val images = when (item.type) {
        is ContentType.ItemKindIcon -> item.video?.images
        is ContentType.MovieKind -> item.show?.images
        else -> return item.title
    }

    return findDefaultImage(images)?.url.orEmpty()
}
