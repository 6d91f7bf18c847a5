package com.veltavo.luna.utils

/**
 * Builds the url an image is loaded from, for the width it is shown at.
 */
interface ImageLoaderConfig {
    fun buildUrl(imageUrl: String, pixelWidth: Int, hasTransparency: Boolean): String

    fun getResizedUrl(imageUrl: String, pixelWidth: Int, hasTransparency: Boolean): String =
        buildUrl(imageUrl, pixelWidth, hasTransparency)

    companion object {
        fun defaultConfig(): ImageLoaderConfig = ImageUrlBuilder()

        fun defaultInstance(): ImageLoaderConfig = defaultConfig()
    }
}
