package com.ralranex.beam.player.timelinemanager.core.seekmediator

import com.ralranex.beam.player.timelinemanager.common.models.timeline.TimelineGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

/**
 * Factory for creating per-stream [SeekHandler].
 */
interface SeekMediatorFactory {
    /**
     * Creates a per-stream [SeekHandler].
     *
     * @param timeline Timeline state for internal evaluation
     */
    fun create(timeline: StateFlow<TimelineGroup?>, streamScope: CoroutineScope): SeekHandler
}
