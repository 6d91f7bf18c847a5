package com.veltavo.adtech.sdk.playerservices

import com.veltavo.player.common.events.PlayerEvent

/**
 * How playback finished: played to the end, exited early, or switched to the next stream.
 */
internal sealed class PlaybackEndState {
    /**
     * Completed represents the event where the stream played to its end.
     */
    data object Completed: PlaybackEndState()

    /**
     * Exited represents the event where playback ended early, optionally with the error that caused it.
     */
    data class Exited(val error: PlayerEvent.ErrorEvent? = null): PlaybackEndState()

    /**
     * SwitchedToNextStream represents the event where the player switched to the next stream.
     */
    data object SwitchedToNextStream: PlaybackEndState()
}
