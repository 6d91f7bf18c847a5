package com.ralranex.gmss.models

import kotlinx.serialization.Serializable

/**
 * The GPS response of a playback: its ad breaks and its timeline of chapter entries.
 */
@Serializable
data class GpsResponse(
    val playback: Playback = Playback(),
    val chapters: List<GpsChapter> = emptyList(),
) {
    @Serializable
    data class Playback(
        val adBreaks: List<AdSparxAdBreak> = emptyList(),
        /** The non-linear ads (pause, ticket stub, branded content), told apart by their type. */
        val ads: List<AdSparxNonLinearAd> = emptyList(),
        val sessionId: String = "",
        /** The video-view beacon URL templates. */
        val videoView: List<String>? = null,
    )
}
