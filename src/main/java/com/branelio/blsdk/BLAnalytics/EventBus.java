/*
 * Maps each event type to a list of Runnables and runs that list for an event on the caller's
 * thread, in registration order. All three methods synchronize on the singleton, so registration
 * and dispatch do not interleave.
 */
package com.branelio.blsdk.BLAnalytics;

import com.branelio.blsdk.BLCore.PlaybackController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Listeners keyed by event type; dispatch runs them synchronously
 * unless analytics is disabled.
 */

public class EventBus {
    public static EventBus instance;
    public static synchronized EventBus getInstance(){
        if (EventBus.instance == null){
            EventBus.instance = new EventBus();
        }

        return EventBus.instance;
    }

    public EventBus(){ }

    public HashMap<String, ArrayList<Runnable>> listeners = new HashMap<String, ArrayList<Runnable>>();

    public synchronized void addListener(String eventType, Runnable listener){
        ArrayList<Runnable> queue = listeners.get(eventType);
        if (queue == null){
            queue = new ArrayList<Runnable>();
            listeners.put(eventType,queue);
        }

        queue.add(listener);
    }

    public synchronized void dispatch(AnalyticsEvent event){
        if (PlaybackController.getInstance().getAnalyticsDisabled()) return;

        // A type with no registered list dispatches to nothing.
        ArrayList<Runnable> actions = listeners.get(event.getEventPoint());
        if (actions != null){
            // Every listener must be an AnalyticsEventTask, because each is cast to receive the
            // event before it runs; any other Runnable would throw here.
            for (Runnable action : actions){
                ((AnalyticsEventTask)action).setEvent(event);
                action.run();
            }
        }
    }

    public synchronized void removeListener(String eventType, Runnable listener){
        ArrayList<Runnable> queue = listeners.get(eventType);
        if (queue != null){
            queue.remove(listener);
        }
    }

}
