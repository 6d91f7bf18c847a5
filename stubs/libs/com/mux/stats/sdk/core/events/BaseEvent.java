// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// base of all events.
package com.mux.stats.sdk.core.events;

public abstract class BaseEvent implements IEvent {
    @Override
    public boolean isPlayback() {
        return false;
    }

    @Override
    public boolean isTick() {
        return false;
    }
}
