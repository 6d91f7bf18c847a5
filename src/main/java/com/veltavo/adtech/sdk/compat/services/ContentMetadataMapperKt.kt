/*
 * Converts the player's ContentMetadata into the ad-tech VideoMetadata, taking typed fields
 * straight from the metadata and everything else from its untyped extras map by string key. Each
 * extras read uses a type check or safe cast, so a missing key or a value of the wrong type gives
 * null, an empty list or a zero duration instead of throwing. The helper functions below turn
 * access-level, rating and content-type strings into enum values. They also convert playback
 * positions between the player and core position types in both directions.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.common.Duration2 as Duration
import com.veltavo.adtech.common.Instant2 as Instant
import com.veltavo.adtech.common.extensions.nullIfBlank
import com.veltavo.adtech.common.extensions.toBooleanOrNull
import com.veltavo.adtech.common.extensions.toNonBlankString
import com.veltavo.adtech.core.models.ContentRating
import com.veltavo.adtech.core.models.PlaybackPosition2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.utils.isNotNull
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Call form of [toContentInfo] on the metadata itself.
 */
@JvmName("toContentInfoOf")
internal fun ContentMetadata.toContentInfo(): VideoMetadata = toContentInfo(this)

internal fun toContentInfo(contentMetadata: ContentMetadata): VideoMetadata {
    // A null extras map is treated as empty, so every lookup below finds nothing and falls back to
    // its default.
    val extras = contentMetadata.extras ?: mapOf()
    // A Date is used as is and a Long is read as epoch milliseconds; any other type, such as a
    // String, gives null.
    val airDate = when (val airDate = extras["AIR_DATE"]) {
        is Date -> airDate
        is Long -> Date(airDate)
        else -> null
    }
    // Non-String elements are dropped, so listOf("Drama", 3) gives ["Drama"]; a missing value or
    // one that is not a List gives an empty list.
    val genres = (extras["GENRES"] as? List<*>)
        ?.filterIsInstance(String::class.java)
        ?: emptyList()
    val videoContentPackages = (extras["VIDEO_CONTENT_PACKAGES"] as? List<*>)
        ?.filterIsInstance(String::class.java)
        ?: emptyList()
    val ratings = (extras["RATINGS"] as? List<*>)
        ?.filterIsInstance(String::class.java)
        ?: emptyList()
    // Only a Long passes the cast, so an Int such as 5000 is rejected and the duration falls back
    // to zero.
    val videoDuration = extras["VIDEO_DURATION_MILLISECS"] as? Long
    val duration =
        videoDuration
            ?.let { Duration(it, TimeUnit.MILLISECONDS) }
            ?: Duration(0L)
    // Airing times take precedence; program times are used when no airing time is present.
    val airingStart = if (extras["AIRING_START_TIME_MS"].isNotNull()) {
        (extras["AIRING_START_TIME_MS"] as? Long)
            ?.let { Instant(it, TimeUnit.MILLISECONDS) }
    } else {
        (extras["PROGRAM_START_TIME_MS"] as? Long)
            ?.let { Instant(it, TimeUnit.MILLISECONDS) }
    }
    // Same precedence as the start time: any non-null airing end value blocks the program end, so
    // a non-Long airing value gives null even when a program end exists.
    val airingEnd = if (extras["AIRING_END_TIME_MS"].isNotNull()) {
        (extras["AIRING_END_TIME_MS"] as? Long)
            ?.let { Instant(it, TimeUnit.MILLISECONDS) }
    } else {
        (extras["PROGRAM_END_TIME_MS"] as? Long)
            ?.let { Instant(it, TimeUnit.MILLISECONDS) }
    }

    val analyticsID = extras["ANALYTICS_ID"].toNonBlankString()
    val channelAnalyticsID = extras["CHANNEL_ANALYTICS_ID"].toNonBlankString()
    val channelAlternateID = extras["CHANNEL_ALTERNATE_ID"].toNonBlankString()
    val channelCode = extras["CHANNEL_CODE"].toNonBlankString()
    val channelID = extras["CHANNEL_ID"].toNonBlankString()
    val channelName = extras["CHANNEL_NAME"].toNonBlankString()
    val episodeNumber = contentMetadata.episodeNumber
    val episodeTitle = contentMetadata.subtitle.nullIfBlank()
    val seasonNumber = contentMetadata.seasonNumber
    val showAnalyticsID = extras["SHOW_ANALYTICS_ID"].toNonBlankString()
    val title = contentMetadata.title.nullIfBlank()
    val startPosition = Instant(contentMetadata.startPosition.startPositionInMs)
    // Every package string is mapped, so order and count are kept; unrecognised names become OTHER
    // rather than being dropped.
    val contentManagementSystemPackage = videoContentPackages.map { it.toAccessLevel() }
    // A missing type and an unrecognised type both end up as null.
    val contentType = extras["VIDEO_CONTENT_TYPE"].toNonBlankString()?.toContentType()
    val isKidsContent = extras["KIDS_CONTENT"].toBooleanOrNull()
    // Each rating string yields one entry, with unknown strings becoming Unrated.
    val contentRating = ratings.map { it.toContentRating() }

    // The title fills videoId and the subtitle fills episodeTitle.
    val playerVideoMetadata = VideoMetadata(
        analyticsID = analyticsID,
        airDate = airDate,
        channelAnalyticsId = channelAnalyticsID,
        channelAlternateId = channelAlternateID,
        channelCode = channelCode,
        channelId = channelID,
        channelName = channelName,
        duration = duration,
        episodeNumber = episodeNumber,
        episodeTitle = episodeTitle,
        genres = genres,
        airingStart = airingStart,
        airingEnd = airingEnd,
        seasonNumber = seasonNumber,
        showAnalyticsId = showAnalyticsID,
        videoId = title,
        videoStart = startPosition,
        accessLevels = contentManagementSystemPackage,
        contentType = contentType,
        isKidsContent = isKidsContent,
        contentRating = contentRating,
        playbackPosition = contentMetadata.initialPlaybackPosition.toCorePlaybackPosition(),
        delineationId = extras["delineation_id"].toNonBlankString(),
    )

    return playerVideoMetadata
}

/**
 * Stream and content positions both become the core StreamPlaybackPosition, so that distinction is
 * lost. A null receiver or any other subtype gives null.
 */
internal fun PlaybackPosition?.toCorePlaybackPosition(): PlaybackPosition2? {
    return when (val position = this) {
        is PlaybackPosition.StreamPlaybackPosition -> PlaybackPosition2.StreamPlaybackPosition(Instant(position.positionMs))
        is PlaybackPosition.ContentPlaybackPosition -> PlaybackPosition2.StreamPlaybackPosition(Instant(position.positionMs))
        is PlaybackPosition.StreamStartPosition -> PlaybackPosition2.StreamStartPosition
        is PlaybackPosition.LiveEdgePosition -> PlaybackPosition2.LiveEdgePosition
        is PlaybackPosition.LiveStreamPositionUtc -> PlaybackPosition2.LiveStreamPositionUtc(Instant(position.positionInUtcMs))
        else -> null
    }
}

/**
 * The when has no else branch, so it must cover every core position type. A player
 * ContentPlaybackPosition sent through toCorePlaybackPosition comes back here as a
 * StreamPlaybackPosition.
 */
internal fun PlaybackPosition2.toPlayerPlaybackPosition(): PlaybackPosition {
    return when (this) {
        is PlaybackPosition2.StreamPlaybackPosition -> PlaybackPosition.StreamPlaybackPosition(this.position.millis)
        is PlaybackPosition2.StreamStartPosition -> PlaybackPosition.StreamStartPosition
        is PlaybackPosition2.LiveEdgePosition -> PlaybackPosition.LiveEdgePosition
        is PlaybackPosition2.LiveStreamPositionUtc -> PlaybackPosition.LiveStreamPositionUtc(this.position.millis)
    }
}

/**
 * Matching ignores case, so "free" and "Free" both give FREE; every other value gives OTHER.
 */
internal fun String.toAccessLevel(): VideoMetadata.AccessLevel =
    when (this.uppercase()) {
        "REGISTERED" -> VideoMetadata.AccessLevel.REGISTERED
        "FREE" -> VideoMetadata.AccessLevel.FREE
        else -> VideoMetadata.AccessLevel.OTHER
    }

/**
 * Unlike the other string mappers, matching is case-sensitive, so "pg" gives Unrated.
 */
internal fun String.toContentRating(): ContentRating =
    when (this) {
        "G" -> ContentRating.General
        "PG" -> ContentRating.ParentalGuidance
        "TV-Y" -> ContentRating.TvY
        "TV-Y7" -> ContentRating.TvY7
        "TV-Y7-FV" -> ContentRating.TvY7FV
        else -> ContentRating.Unrated
    }

/**
 * Matching ignores case like toAccessLevel, but an unknown value gives null instead of a fallback
 * constant.
 */
internal fun String.toContentType(): VideoMetadata.ContentType? =
    when (this.uppercase()) {
        "EPISODE" -> VideoMetadata.ContentType.EPISODE
        "STANDALONE" -> VideoMetadata.ContentType.STANDALONE
        "FOLLOW_UP" -> VideoMetadata.ContentType.FOLLOW_UP
        "TRAILER" -> VideoMetadata.ContentType.TRAILER
        "CLIP" -> VideoMetadata.ContentType.CLIP
        "LIVE" -> VideoMetadata.ContentType.LIVE
        "LISTING" -> VideoMetadata.ContentType.LISTING
        else -> null
    }
