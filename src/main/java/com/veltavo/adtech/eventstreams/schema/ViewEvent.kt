/*
 * Declares the pre-playback view event schema: the action, the video and playback ids, how
 * playback was started and the stream type.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.models.StreamProvider
import com.veltavo.adtech.eventstreams.models.StreamType

/**
 * A step of a playback request before the stream plays.
 */
interface ViewEvent {
    val action: Action
    val videoId: String
    val playbackStartType: StreamProvider?
    val playbackId: String
    val streamType: StreamType

    /**
     * PlayerEventStreams turns requests into STREAM_INITIATE, PLAYBACK_REQUEST and CAST_SUCCESS,
     * but never into EXIT_BEFORE_START.
     */
    enum class Action(val value: String) {
        STREAM_INITIATE("stream-initiate"),
        PLAYBACK_REQUEST("playback-request"),
        EXIT_BEFORE_START("exit-before-start"),
        CAST_SUCCESS("cast-success")
    }
}
