// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// what sends events on.
package com.mux.stats.sdk.core.events;

public interface IEventDispatcher {
    void dispatch(IEvent event);
}
