package com.veltavo.videoplayer.common.core

/** Which track a playback metrics event (a loaded segment) is about. */
enum class EventData {
    AUDIO,
    VIDEO,
    OTHER
}
