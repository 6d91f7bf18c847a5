/*
 * Builds image URLs by appending a width snapped to a bucket list and a format, which is png for
 * transparent images and jpg with the configured quality otherwise.
 */
package com.veltavo.luna.utils

open class ImageUrlBuilder(
    private val quality: Int = 85,
    private val bucketList: List<Int> = defaultBuckets
) : ImageLoaderConfig {

    /**
     * Appends the width, snapped to the bucket list, and the image format to the URL.
     */
    override fun buildUrl(imageUrl: String, pixelWidth: Int, hasTransparency: Boolean) =
        "$imageUrl?w=${snapToBucket(pixelWidth)}&f=${formatFor(hasTransparency)}"

    /**
     * Widths from 0 to 100 pass through unchanged; with the default list, 150 becomes 200, 1750
     * becomes 1800, and a negative width or anything above 3300 becomes 3300.
     */
    private fun snapToBucket(pixelWidth: Int): Int = when {
        pixelWidth in 0..100 -> pixelWidth
        pixelWidth in 100..bucketList.last() -> bucketList.first { it >= pixelWidth }
        else -> bucketList.last()
    }

    private fun formatFor(hasTransparency: Boolean): String = when (hasTransparency) {
        true -> "png"
        false -> "jpg&p=true&q=$quality"
    }

    companion object {
        private val defaultBuckets = listOf(200, 300, 400, 500, 600, 700, 1000, 1300, 1700, 1800, 2800, 3300)
    }
}
