package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.playback.PlaybackEvent;

/**
 * Dispatches a heartbeat event while a heartbeat is active and more than 10 seconds have passed
 * since the last tick or heartbeat
 */
public class HeartbeatTracker extends BaseTracker {
    /**
     * Time of the last tick or heartbeat sent
     */
    public long lastHeartbeatTime = 0;
    /**
     * Whether a heartbeat is active
     */
    public boolean heartbeatActive = false;
    /**
     * Clock used for the timestamps
     */
    public com.mux.stats.sdk.core.util.Clock clock = new com.mux.stats.sdk.core.util.Clock();

    public HeartbeatTracker(com.mux.stats.sdk.core.events.IEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void handle(com.mux.stats.sdk.core.events.IEvent event) {
        // Ticks only store the current time
        if (event.isTick()) {
            lastHeartbeatTime = getCurrentTime();
            return;
        }
        /* "internalheartbeat" starts a heartbeat, "internalheartbeatend" stops it
         */
        if(event.isPlayback() ) {
            // Types are compared by reference with ==, so only the same string instances match.
            if(event.getType() == "internalheartbeat") {
                // A repeat start while already active leaves the time as it is, so a running
                // heartbeat keeps its schedule.
                if(!heartbeatActive)
                {
                    /* Reset the time when a heartbeat starts; no heartbeat is sent until
                     * the next tick sets it again
                     */
                    lastHeartbeatTime = 0;
                }
                heartbeatActive = true;
            } else if(event.getType() == "internalheartbeatend") {
                heartbeatActive = false;
            }

            // With the time zero after a start, nothing is sent until a tick arrives. Example: a
            // tick at 5000 allows a heartbeat only once the clock passes 15000.
            if(heartbeatActive && (lastHeartbeatTime>0) && (lastHeartbeatTime+10000<getCurrentTime())) {
                // Update the timestamp before dispatching the heartbeat event
                lastHeartbeatTime = getCurrentTime();

                com.mux.stats.sdk.core.model.PlayerData playerData = ((PlaybackEvent)event).getPlayerData();
                this.dispatch(new com.mux.stats.sdk.core.events.playback.HeartbeatEvent(playerData));

            }
        }
    }

    public long getCurrentTime() {
        return clock.now();
    }

}
