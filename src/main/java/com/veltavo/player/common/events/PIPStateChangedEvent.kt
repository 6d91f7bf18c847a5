package com.veltavo.player.common.events

public data class PIPStateChangedEvent(
    public val isEnabled: Boolean,
) : PlaybackEvent() {

    /**
     * Overrides the data class toString so only the flag is printed, without base class fields.
     */
    override fun toString(): String {
        return "PIPStateChangedEvent(isEnabled=$isEnabled)"
    }
}

/** The name the app observes this event under. */
typealias PipStateChangedEvent = PIPStateChangedEvent
