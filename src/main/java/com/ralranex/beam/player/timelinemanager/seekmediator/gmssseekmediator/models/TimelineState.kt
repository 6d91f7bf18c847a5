/*
 * Holds mutable seek state: watched ad-break indices and the current ad-break and chapter lists.
 */
package com.ralranex.beam.player.timelinemanager.seekmediator.gmssseekmediator.models

import com.ralranex.beam.player.timelinemanager.common.models.timeline.ChapterRange
import com.ralranex.beam.player.timelinemanager.common.models.timeline.GroupRange

/**
 * Reassigning the lists leaves watched indices untouched.
 */
internal data class TimelineState(
    var watchedAdBreakIndices: MutableSet<Int> = mutableSetOf(),
    var adBreakList: List<GroupRange> = emptyList(),
    var contentList: List<ChapterRange> = emptyList(),
)
