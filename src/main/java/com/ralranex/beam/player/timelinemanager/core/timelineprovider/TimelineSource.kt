package com.ralranex.beam.player.timelinemanager.core.timelineprovider

import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The timeline of one stream, null until one is built.
 */
interface TimelineSource {
    val timeline: MutableStateFlow<TimelineGroup?>
}
