/*
 * Holds an ad icon decoded by kotlinx.serialization, with its size, placement, timing, trackers
 * and resources, and its nested click and fallback image data.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Width, height and duration have no defaults, so decoding fails without them; staticResources and
 * iframeResources map to the "staticResource" and "iFrameResources" keys.
 */
@Serializable
data class AdSparxIcon(
    val program: String? = null,
    val width: Double,
    val height: Double,
    val xPosition: String? = null,
    val yPosition: String? = null,
    val duration: Double,
    val offset: Double? = null,
    val apiFramework: String? = null,
    val pxratio: String? = null,
    val altText: String? = null,
    val hoverText: String? = null,
    val iconViewTracking: List<String>? = null,

    @SerialName("staticResource")
    val staticResources: List<AdSparxStaticResource>? = null,
    @SerialName("iFrameResources")
    val iframeResources: List<String>? = null,
    val htmlResources: List<String>? = null,
    val iconClicks: List<IconClick>? = null,

) {
    /**
     * Every field defaults to null, so an empty object decodes.
     */
    @Serializable
    data class IconClick(
        val iconClickThrough: String? = null,
        val iconClickTracking: List<String>? = null,
        val iconClickFallbackImages: List<IconFallbackImage>? = null,
    ) {
        /**
         * Width and height are required when a fallback image is present.
         */
        @Serializable
        data class IconFallbackImage(
            val width: Double,
            val height: Double,
            val staticResource: AdSparxStaticResource? = null,
            val altText: String? = null,
        )
    }
}
