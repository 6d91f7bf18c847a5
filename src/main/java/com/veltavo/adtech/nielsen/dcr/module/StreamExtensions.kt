package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.ContentMetadata2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.isStartoverOrSimulcast
import com.veltavo.adtech.core.models.timeline.sumDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata
import com.veltavo.adtech.core.modules.events.PlaybackPosition2
import com.veltavo.adtech.core.modules.events.StreamEventInfo
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import com.veltavo.adtech.common.Pdt
import com.veltavo.adtech.nielsen.dcr.domain.formatGmtDate
import com.veltavo.adtech.nielsen.dcr.domain.YesNoAbbreviation
import com.veltavo.adtech.nielsen.dcr.domain.toYesNoAbbreviation

/**
 * A missing air date is reported as the epoch in the same "yyyyMMdd HH:mm:ss" shape the formatter
 * produces.
 */
internal fun VideoMetadata.getFormattedDate(): String {
    return airDate?.let {
        it.formatGmtDate()
    } ?: "19700101 00:00:00"
}

/**
 * Truncates to limit characters; for VOD only, an empty or missing stream id falls back to the
 * asset id, also truncated.
 */
internal fun VideoMetadata.takeStreamId(limit: Int, streamType: StreamType2 = StreamType2.VOD): String {
    val streamId = (this.streamId ?: "").take(limit)
    return if (streamType == StreamType2.VOD && streamId.isEmpty()) {
        takeAssetId(limit)
    } else {
        streamId
    }
}

internal fun VideoMetadata.takeAssetId(limit: Int): String {
    return (assetId ?: "").take(limit)
}

/**
 * Yes for every stream type except simulcast.
 */
internal fun StreamSession.toYesNo(): YesNoAbbreviation {
    return (streamType != StreamType2.SIMULCAST)
        .toYesNoAbbreviation()
}

/**
 * Live streams use the given duration as is.
 */
internal fun LoadedMetadata.getProgramDuration(programDuration: Duration2): Duration2 {
    return if (streamType.isLive) {
        programDuration
    } else {
        // Otherwise the duration is derived from the session's timeline.
        sessionInfo?.let { it.sumDuration() } ?: Duration2(0)
    }
}

/**
 * Simulcast and startover streams are live; only VOD is not.
 */
internal val StreamType2.isLive: Boolean
    get() = isStartoverOrSimulcast()

/** The playback position of a stream event. */
internal val StreamEventInfo.position: PlaybackPosition2
    get() = time

/** A playback position as raw milliseconds of the stream. */
internal val PlaybackPosition2.millis: Long
    get() = streamPosition.millis

internal val Pdt.millis: Long
    get() = milliseconds

internal val NielsenProgramMetadata.duration: Duration2
    get() = programDuration

/** The asset id is the video's analytics id. */
internal val VideoMetadata.assetId: String?
    get() = analyticsID

/** Live streams are identified by their channel's analytics id. */
internal val VideoMetadata.streamId: String?
    get() = channelAnalyticsId

/** videoId holds the title. */
internal val VideoMetadata.title: String?
    get() = videoId

/** The channel id the channel map is keyed by. */
internal val VideoMetadata.notFilledHeader: String?
    get() = channelId

internal val VideoMetadata.defaultChannelId: String?
    get() = channelAlternateId

internal val VideoMetadata.broadcastServiceCode: String?
    get() = channelCode

internal val VideoMetadata.id: String?
    get() = videoId

internal fun VideoMetadata.takeProgramTitle(limit: Int): String = title.orEmpty().take(limit)

@JvmName("getFormattedDateOf")
internal fun getFormattedDate(videoMetadata: VideoMetadata) = videoMetadata.getFormattedDate()

@JvmName("takeStreamIdOf")
internal fun takeStreamId(videoMetadata: VideoMetadata, limit: Int) = videoMetadata.takeStreamId(limit)

@JvmName("takeAssetIdOf")
internal fun takeAssetId(videoMetadata: VideoMetadata, limit: Int) = videoMetadata.takeAssetId(limit)

@JvmName("toYesNoOf")
internal fun toYesNo(session: StreamSession) = session.toYesNo()

@JvmName("getProgramDurationOf")
internal fun getProgramDuration(loadedMetadata: LoadedMetadata, programDuration: Duration2) =
    loadedMetadata.getProgramDuration(programDuration)

/** How playback was started (by the user, autoplay, continuous play...). */
internal val LoadedMetadata.playbackMode: ContentMetadata2
    get() = streamInfo
