/*
 * Maps video metadata to Nielsen program metadata, where the video id becomes the program title
 * and null values become empty strings.
 */
package com.veltavo.adtech.nielsen.dcr.module

import com.veltavo.adtech.common.Duration2
import com.veltavo.adtech.core.models.VideoMetadata
import com.veltavo.adtech.nielsen.dcr.domain.NielsenProgramMetadata
import java.util.concurrent.TimeUnit

@Suppress("MagicNumber")
internal fun VideoMetadata.toNielsenDomainPayload(): NielsenProgramMetadata {
    // Local copies let the null checks below smart-cast both ends.
    val startTime = airingStart
    val endTime = airingEnd
    return NielsenProgramMetadata(
        programTitle = this.videoId.orEmpty(),
        episodeTitle = this.episodeTitle.orEmpty(),
        programDuration =
        if (startTime != null && endTime != null) {
            endTime.durationSince(startTime)
        } else {
            // If either end is missing, the duration defaults to 24 hours.
            Duration2(24, TimeUnit.HOURS)
        }
    )
}
