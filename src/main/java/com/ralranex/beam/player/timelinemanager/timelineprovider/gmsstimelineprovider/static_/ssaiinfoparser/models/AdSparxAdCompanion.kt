/*
 * Describes one companion ad entry for kotlinx.serialization to decode, with every property
 * nullable and defaulting to null, so a missing key yields null rather than a decoding error. The
 * JSON keys "iFrameResources" and "clickthrough" map to differently cased property names, and
 * click tracking lists sit in the nested Events object.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// The serial name keeps the "static" package segment rather than the Kotlin package's "static_".
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxAdCompanion")
data class AdSparxAdCompanion(
    val assetWidth: Double? = null,
    val assetHeight: Double? = null,
    val altText: String? = null,
    val adSlotId: String? = null,
    val renderingMode: String? = null,
    val width: Double? = null,
    val height: Double? = null,
    val expandedWidth: Double? = null,
    val expandedHeight: Double? = null,
    val htmlResources: List<String>? = null,
    @SerialName("iFrameResources")
    val iframeResources: List<String>? = null,
    val staticResources: List<StaticResource>? = null,
    val id: String? = null,
    val index: String? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @SerialName("clickthrough")
    val clickThrough: String? = null,
    val events: Events? = null
) {
    /**
     * Reads the lowercase key "clicktrackings" into clickTrackings, which stays null when the key
     * is absent; its serial name also keeps the "static" segment.
     */
    @Serializable
    @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxAdCompanion.Events")
    data class Events(
        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null
    )
}
