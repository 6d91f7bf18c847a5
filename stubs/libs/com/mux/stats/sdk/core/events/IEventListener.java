// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// a receiver of events registered with an EventBus.
package com.mux.stats.sdk.core.events;

public interface IEventListener {
    void setId(int id);

    int getId();

    void handle(IEvent event);

    void flush();
}
