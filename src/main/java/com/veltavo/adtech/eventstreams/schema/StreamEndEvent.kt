/*
 * Declares the content playback event schema: playback attributes and an action, plus the player's
 * state at that moment, such as pause, screen mode, quality, captions, languages, position and
 * dropped frames.
 */
package com.veltavo.adtech.eventstreams.schema

import com.veltavo.adtech.eventstreams.attributes.PlaybackAttributes

import com.veltavo.adtech.common.PlayerDimensions

/**
 * What happened to content playback, with the player's state at that moment.
 */
interface StreamEndEvent : PlaybackAttributes {
    val action: Action
    val contentType: String?
    val isPaused: Boolean
    val fullScreen: Boolean?
    val quality: PlayerDimensions?
    val closedCaptionsEnabled: Boolean?
    val language: String?
    val audioLanguage: String?
    val positionMs: Long?
    val droppedFrames: Int

    /**
     * withChapterHeartbeat sends PROGRESS every heartbeat step and builds the pause, buffer and
     * seek pairs from player events; BUFFER_START and SEEK_START are always sent with isPaused
     * true.
     */
    enum class Action(val value: String) {
        STREAM_START("stream-start"),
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
        STOP("stop"),
        STREAM_COMPLETE("stream-complete")
    }
}
