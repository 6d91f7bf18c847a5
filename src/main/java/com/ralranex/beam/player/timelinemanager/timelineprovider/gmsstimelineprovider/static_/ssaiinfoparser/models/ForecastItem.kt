/*
 * Serializable model of one SSAI forecast entry. The explicit serial names use the package path
 * without the trailing underscore of static_, so they differ from the Kotlin package name.
 */
package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One entry of the SSAI forecast timeline: a chapter or an ad break, where it starts and whether
 * it is shown.
 */
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.ForecastItem")
data class ForecastItem(
    val meta: Meta,
    val range: Range? = null,
) {
    /**
     * Every field has a default, so keys missing from the JSON decode to null or false.
     */
    @Serializable
    @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.ForecastItem.Meta")
    data class Meta(
        val type: Type? = null,
        val index: Int? = null,
        val hasStart: Boolean = false,
        val hasEnd: Boolean = false,
        val isVisible: Boolean = false,
        val durationSeconds: Double? = null,
    )

    /**
     * Range itself is optional on the item, but when it is present startSeconds must be given.
     */
    @Serializable
    @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.ForecastItem.Range")
    data class Range(
        val startSeconds: Double,
    )

    /**
     * Constants decode from their plain names, since no SerialName is set on them.
     */
    @Serializable
    enum class Type {
        CHAPTER,
        AD_BREAK,
    }
}
