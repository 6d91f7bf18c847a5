/*
 * Declares the ad playhead event schema, which joins ad placement and playback attributes with an
 * action and a flag for whether the ad is paused.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.AdPlacementAttributes
import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes

/**
 * What happened to the playhead during an ad.
 */
interface PlayheadEvent : AdPlacementAttributes, PlaybackAttributes {
    val action: Action
    val isPaused: Boolean

    /**
     * Each action is reported by its string value; the set is StreamEndEvent.Action without
     * stream-start and stream-complete.
     */
    enum class Action(val value: String) {
        START("start"),
        PROGRESS("progress"),
        PAUSE_START("pause-start"),
        PAUSE_STOP("pause-stop"),
        RESUME("resume"),
        SEEK_START("seek-start"),
        SEEK_STOP("seek-stop"),
        BUFFER_START("buffer-start"),
        BUFFER_STOP("buffer-stop"),
        COMPLETE("complete"),
        STOP("stop")
    }
}
