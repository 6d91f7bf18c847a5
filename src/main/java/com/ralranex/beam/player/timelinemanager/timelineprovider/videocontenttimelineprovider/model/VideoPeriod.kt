package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model

import com.ralranex.beam.player.timelinemanager.common.core.ContentTime
import com.ralranex.beam.player.timelinemanager.common.core.Duration

/**
 * A main or promo period of the content, in content time, with the items marked in it.
 */
data class VideoPeriod(
    val periodType: PeriodType,
    val startTimeMs: ContentTime,
    val durationMs: Duration,
    val items: List<VideoContentItem>,
) {
    enum class PeriodType {
        MAIN,
        PROMO,
    }
}
