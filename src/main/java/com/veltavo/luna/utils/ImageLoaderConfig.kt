package com.veltavo.luna.utils

/**
 * Builds the url an image is loaded from, for the width it is shown at.
 */
interface ImageLoaderConfig {
    fun buildUrl(imageUrl: String, pixelWidth: Int, hasTransparency: Boolean): String
}
