package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import io.reactivex.Observable as t

/**
 * Interface for a source that provides timeline updates.
 */
fun interface TimelineSource {
    /**
     * Returns a stream emitting the timeline.
     *
     * @return stream of playback timelines
     */
    fun observeTimeline(): t<Timeline2>
}
