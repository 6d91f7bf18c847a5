package com.veltavo.adtech.eventstreams.schema

/**
 * What happened to the playhead during an ad.
 */
interface PlayheadEvent {
    val action: Action
    val isPaused: Boolean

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
