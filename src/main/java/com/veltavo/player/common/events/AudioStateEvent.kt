package com.veltavo.player.common.events

/**
 * Parent class for all audio state events.
 */
sealed class AudioStateEvent : PlaybackEvent() {

    /**
     * Event that occurs on mute events (i.e. toggle player sound).
     *
     * @param isMuted true if the player is now muted.
     */
    data class MuteStateChangeEvent(val isMuted: Boolean) : AudioStateEvent()
}
