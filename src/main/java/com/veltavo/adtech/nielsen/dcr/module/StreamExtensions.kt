package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.StreamSession
import com.veltavo.adtech.core.models.StreamType2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.core.models.isStartoverOrSimulcast
import com.veltavo.adtech.core.models.timeline.sumDuration
import com.veltavo.adtech.core.modules.events.LoadedMetadata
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
