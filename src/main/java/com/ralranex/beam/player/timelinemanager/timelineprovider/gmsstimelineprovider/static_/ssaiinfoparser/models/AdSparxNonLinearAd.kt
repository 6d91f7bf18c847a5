/*
 * Decodes one non-linear ad into a kotlinx.serialization data class, with a nested Events type
 * that holds its tracking URL lists. Every property has a default, so input that lacks a key still
 * decodes and leaves that property null.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import com.ralranex.gmss.models.AdSparxAdMetadata
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The clickthrough key is mapped to clickThrough. The events property is non-null and defaults to
 * an Events whose lists are all null, so callers can read events without a null check.
 */
@Serializable
data class AdSparxNonLinearAd(

    val type: String? = null,
    val offset: Int? = null,
    val overlayDuration: Int? = null,
    val scalable: Boolean? = null,
    val maintainAspectRatio: Boolean? = null,
    val minSuggestedDuration: Float? = null,

    val width: Double? = null,
    val height: Double? = null,
    val expandedWidth: Double? = null,
    val expandedHeight: Double? = null,

    val adMetadata: AdSparxAdMetadata? = null,
    val adVerifications: List<AdVerification>? = null,

    val htmlResources: List<String>? = null,
    val iframeResources: List<String>? = null,
    val staticResources: List<StaticResource>? = null,

    val creativeId: String? = null,
    val creativeSequence: Double? = null,

    val adParameters: String? = null,
    val apiFramework: String? = null,

    @SerialName("clickthrough")
    val clickThrough: String? = null,

    val events: Events = Events(),

    val error: List<String>? = null
) {

    @Serializable
    data class Events(

        @SerialName("adexpands")
        val adExpands: List<String>? = null,

        @SerialName("creativeviews")
        val creativeViews: List<String>? = null,

        val impressions: List<String>? = null,
        val completes: List<String>? = null,

        @SerialName("clicktrackings")
        val clickTrackings: List<String>? = null
    )
}
