package com.veltavo.adtech.core.models

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.common.Instant2
import java.util.Date

/**
 * What the app knows about the video being played, as the measurement modules read it.
 * videoId holds the title.
 */
data class VideoMetadata(
    val analyticsID: String? = null,
    val airDate: Date? = null,
    val channelAnalyticsId: String? = null,
    val channelAlternateId: String? = null,
    val channelCode: String? = null,
    val channelId: String? = null,
    val channelName: String? = null,
    val duration: Duration2 = Duration2(0L),
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val genres: List<String> = emptyList(),
    val airingStart: Instant2? = null,
    val airingEnd: Instant2? = null,
    val seasonNumber: Int? = null,
    val showAnalyticsId: String? = null,
    val videoId: String? = null,
    val videoStart: Instant2 = Instant2(0L),
    val accessLevels: List<AccessLevel> = emptyList(),
    val contentType: ContentType? = null,
    val isKidsContent: Boolean? = null,
    val contentRating: List<ContentRating> = emptyList(),
    val playbackPosition: PlaybackPosition2? = null,
    val delineationId: String? = null,
    /** The distributor the content comes through (Comscore MMS sends an origin code for some). */
    val provider: String? = null,
    val originCode: String? = null,
) {
    enum class AccessLevel { REGISTERED, FREE, OTHER }

    enum class ContentType { EPISODE, STANDALONE, FOLLOW_UP, TRAILER, CLIP, LIVE, LISTING }
}
