package com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static_.ssaiinfoparser.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Model for an Ad Break.
 *
 * @property duration The duration of the ad break.
 * @property timeOffset The start time of the ad break.
 * @property position The position of the ad break.
 * @property events The events to hook to the ad break.
 */
@Serializable
@SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxAdBreak")
data class AdSparxAdBreak(
    val id: String? = null,
    val breakId: String? = null,
    val duration: Double,
    val timeOffset: Double,
    val position: String = "",
    val events: Events = Events(),
    val ads: List<AdSparxLinearAd> = listOf(),
) {

    /**
     * Events within the adBreak. The adbreaks start event would likely be
     * the adBreak.timeOffset while the end event is timeOffset + duration.
     *
     * @property impressions The impressions to hook to the ad break start.
     * @property complete The completions to hook to the ad break end.
     */
    @Serializable
    @SerialName("com.ralranex.beam.player.timelinemanager.timelineprovider.gmsstimelineprovider.static.ssaiinfoparser.models.AdSparxAdBreak.Events")
    data class Events(
        val impressions: List<String>? = null,
        val complete: List<String>? = null,
    )
}
