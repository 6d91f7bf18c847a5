package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.playback.PlaybackEvent;

/**
 * Base for trackers that listen to events and can dispatch new ones
 */
public class BaseTracker implements com.mux.stats.sdk.core.events.IEventListener {
    /**
     * ID of this tracker
     */
    public int id;
    /**
     * Dispatches events. Subclasses can use this to dispatch their own events
     */
    public com.mux.stats.sdk.core.events.IEventDispatcher dispatcher;

    public BaseTracker(com.mux.stats.sdk.core.events.IEventDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    // Sets the ID of this tracker
    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Gets the instance specific ID of this tracker
     * @return The instance specific ID of this tracker
     */
    @Override
    public int getId() {
        return id;
    }

    @Override
    public void handle(com.mux.stats.sdk.core.events.IEvent event) {
        // Only events for which isPlayback() is true reach processEvent, so the cast to
        // PlaybackEvent rests on that check.
        if (event.isPlayback()) {
            processEvent((PlaybackEvent) event);
        }
    }

    @Override
    public void flush() {}

    /**
     * Sends a new event through the dispatcher
     * @param event The event to dispatch
     */
    public void dispatch(com.mux.stats.sdk.core.events.IEvent event) {
        this.dispatcher.dispatch(event);
    }

    /**
     * Processes playback events for the Tracker and possibly modifies or creates events
     * Default implementation does nothing
     * @param event The playback event
     */
    public void processEvent(PlaybackEvent event) {}
}
