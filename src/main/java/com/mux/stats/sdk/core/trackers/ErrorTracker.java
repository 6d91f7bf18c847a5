package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.playback.o;
import com.mux.stats.sdk.core.events.playback.v;

/**
 * When a error event comes through, adds in some fields to its player data
 */
public class ErrorTracker extends BaseTracker {
    public ErrorTracker(com.mux.stats.sdk.core.events.g dispatcher) {
        super(dispatcher);
    }

    @Override
    public void processEvent(v event) {
        // The type is compared by reference, so only strings that are the same object as this
        // literal match.
        if (event.getType() == "error") {
            o errorEvent = (o) event;
            String errorContext = errorEvent.q();
            if (errorContext != null) {
                event.e().P(errorContext);
            }
            // The severity is written only when t() is true, and only for fatal or warning; any
            // other severity writes nothing.
            if (errorEvent.t()) {
                if (errorEvent.u() == o.a.ErrorSeverityFatal) {
                    errorEvent.e().R("fatal");
                }
                if (errorEvent.u() == o.a.ErrorSeverityWarning) {
                    errorEvent.e().R("warning");
                }
            }
            // The YES or NO flag is written only when s() is true.
            if (errorEvent.s()) {
                if (errorEvent.r()) {
                    errorEvent.e().N("YES");
                } else {
                    errorEvent.e().N("NO");
                }
            }
        }
    }
}
