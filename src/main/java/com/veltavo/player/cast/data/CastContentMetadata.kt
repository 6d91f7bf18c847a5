/*
 * Holds one content item's identifiers, titles, episode numbering, images and a millisecond
 * end-threshold as a kotlinx.serialization data class converted to and from JSON.
 */
package com.veltavo.player.cast.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Decoding fails if id, collectionId, title, subtitle or videoAboutToEndMs is absent, since they
 * have no defaults; every other field may be missing and becomes null. Private properties are
 * still encoded under their SerialName keys but cannot be read from outside the class. extras
 * keeps arbitrary JSON values untyped.
 */
@Serializable
data class CastContentMetadata(
    val id: String,
    val collectionId: String,
    val title: String,
    val subtitle: String,
    @SerialName("originalSubtitle") private val originalSubtitle: String? = null,
    @SerialName("originalTitle") private val originalTitle: String? = null,
    @SerialName("initialStreamMode") private val initialStreamMode: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val heroImageUrl: String? = null,
    @SerialName("wideImageUrl") private val wideImageUrl: String? = null,
    val videoAboutToEndMs: Long,
    @SerialName("showId") private val showId: String? = null,
    @SerialName("videoId") private val videoId: String? = null,
    @SerialName("videoType") private val videoType: String? = null,
    @SerialName("ratingsAdvisories") private val ratingsAdvisories: RatingsAdvisories? = null,
    val extras: Map<String, JsonElement>? = null
)
