/*
 * Models a companion ad decoded with kotlinx.serialization. Every property is nullable with a null
 * default, so a missing key decodes to null instead of failing, and click-tracking URLs sit in a
 * nested events object.
 */
package com.ralranex.gmss.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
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
    val staticResources: List<AdSparxStaticResource>? = null,
    val id: String? = null,
    val index: String? = null,
    val adParameters: String? = null,
    val apiFramework: String? = null,
    @SerialName("clickthrough")
    val clickThrough: String? = null,
    val events: Events? = null
    ){
    /**
     * Reads the clickTrackings list from the "clicktrackings" key. A missing events object or key
     * yields null, not an empty list.
     */
    @Serializable
    data class Events(
        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null
    )
}
