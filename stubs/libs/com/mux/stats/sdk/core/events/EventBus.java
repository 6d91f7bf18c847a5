// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// hands every dispatched event to its listeners, in the order they were added.
package com.mux.stats.sdk.core.events;

import java.util.ArrayList;
import java.util.List;

public class EventBus implements IEventDispatcher {
    private final List<IEventListener> listeners = new ArrayList<>();
    private int nextId;

    public synchronized void addListener(IEventListener listener) {
        listener.setId(nextId++);
        listeners.add(listener);
    }

    public synchronized void removeListener(IEventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void removeAllListeners() {
        listeners.clear();
    }

    /** Asks every listener to send what it holds. */
    public synchronized void flush() {
        for (IEventListener listener : new ArrayList<>(listeners)) {
            listener.flush();
        }
    }

    @Override
    public synchronized void dispatch(IEvent event) {
        for (IEventListener listener : new ArrayList<>(listeners)) {
            listener.handle(event);
        }
    }
}
