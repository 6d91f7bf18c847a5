package com.veltavo.tve.ui.components.utils

import com.veltavo.luna.data.models.Image2

/**
 * Picks an item's image by its kind ("default", "alternate", "logo", "logo_grayscale",
 * "cover_artwork"); null when the list is null or holds no image of that kind.
 */
private fun List<Image2>?.findKind(kind: String): Image2? = this?.firstOrNull { it.kind == kind }

@JvmName("findDefaultImageOfList")
fun List<Image2>?.findDefaultImage(): Image2? = findKind("default")

@JvmName("findAlternateImageOfList")
fun List<Image2>?.findAlternateImage(): Image2? = findKind("alternate")

@JvmName("findLogoOfList")
fun List<Image2>?.findLogo(): Image2? = findKind("logo")

fun List<Image2>?.findLogoGrayscale(): Image2? = findKind("logo_grayscale")

/** The grayscale logo, else the first image of any kind. */
fun List<Image2>?.findLogoGrayscaleOrFirst(): Image2? = findLogoGrayscale() ?: this?.firstOrNull()

fun List<Image2>?.findCoverArtwork(): Image2? = findKind("cover_artwork")

fun findDefaultImage(images: List<Image2>?): Image2? = images.findDefaultImage()

fun findAlternateImage(images: List<Image2>?): Image2? = images.findAlternateImage()

fun findLogo(images: List<Image2>?): Image2? = images.findLogo()
