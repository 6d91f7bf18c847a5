/*
 * Models an ad icon and what happens when it is clicked, as kotlinx.serialization data classes
 * that a decoder fills from keyed input; nested IconClick and IconFallbackImage values hang off
 * the icon's lists.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding fails when width, height or duration is missing, since they have no default;
 * staticResources and iframeResources are read from the keys staticResource and iFrameResources.
 */
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxIcon")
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
    val staticResources: List<StaticResource>? = null,
    @SerialName("iFrameResources")
    val iframeResources: List<String>? = null,
    val htmlResources: List<String>? = null,
    val iconClicks: List<IconClick>? = null
) {
    /**
     * Every field defaults to null, so an empty object decodes to an IconClick with nothing set.
     */
    @Serializable
    @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxIcon.IconClick")
    data class IconClick(
        val iconClickThrough: String? = null,
        val iconClickTracking: List<String>? = null,
        val iconClickFallbackImages: List<IconFallbackImage>? = null
    ) {
        /**
         * Unlike the click's other fields, width and height are required here.
         */
        @Serializable
        @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxIcon.IconClick.IconFallbackImage")
        data class IconFallbackImage(
            val width: Double,
            val height: Double,
            val staticResource: StaticResource? = null,
            val altText: String? = null
        )
    }
}
