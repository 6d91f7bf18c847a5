package com.veltavo.player.common.events

sealed class PlaybackEvent : PlaybackEvent2() {
    object Play : PlaybackEvent()
    object Pause : PlaybackEvent()
    object Stop : PlaybackEvent()
    object Replay : PlaybackEvent()
    /**
     * Seek is the only playback command that carries data, a target position in milliseconds.
     */
    data class Seek(val positionMs: Long) : PlaybackEvent()
    object Next : PlaybackEvent()
    object Previous : PlaybackEvent()
    object Retry : PlaybackEvent()
}
