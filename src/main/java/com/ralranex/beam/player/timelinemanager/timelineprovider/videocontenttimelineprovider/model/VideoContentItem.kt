package com.ralranex.beam.player.timelinemanager.timelineprovider.videocontenttimelineprovider.model

import com.ralranex.beam.player.timelinemanager.common.core.ContentTime

/**
 * A marked part of the content (a skippable section or the up-next credits), in content time.
 */
data class VideoContentItem(
    val type: ItemType,
    val startTimeMs: ContentTime,
    val endTimeMs: ContentTime,
    val label: String,
    val secondaryType: String,
) {
    enum class ItemType {
        SKIP,
        UP_NEXT,
    }
}
