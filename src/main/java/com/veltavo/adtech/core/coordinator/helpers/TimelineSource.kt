package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.core.models.timeline.Timeline as Timeline2
import io.reactivex.Observable

/**
 * Interface for a source that provides timeline updates.
 */
fun interface TimelineSource {
    /**
     * Returns a stream emitting the timeline.
     *
     * @return stream of playback timelines
     */
    fun observeTimeline(): Observable<Timeline2>
}
