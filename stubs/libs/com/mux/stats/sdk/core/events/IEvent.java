// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// an event that goes through the EventBus to its listeners.
package com.mux.stats.sdk.core.events;

public interface IEvent {
    String getType();

    /** True for events about playback (PlaybackEvent and its kinds). */
    boolean isPlayback();

    /** True for the playhead ticks (TimeUpdateEvent). */
    boolean isTick();
}
