package com.mux.stats.sdk.core.trackers;

import com.mux.stats.sdk.core.events.playback.ErrorEvent;
import com.mux.stats.sdk.core.events.playback.PlaybackEvent;

/**
 * When a error event comes through, adds in some fields to its player data
 */
public class ErrorTracker extends BaseTracker {
    public ErrorTracker(com.mux.stats.sdk.core.events.IEventDispatcher dispatcher) {
        super(dispatcher);
    }

    @Override
    public void processEvent(PlaybackEvent event) {
        // The type is compared by reference, so only strings that are the same object as this
        // literal match.
        if (event.getType() == "error") {
            ErrorEvent errorEvent = (ErrorEvent) event;
            String errorContext = errorEvent.getErrorContext();
            if (errorContext != null) {
                event.getPlayerData().setPlayerErrorContext(errorContext);
            }
            // The severity is written only when hasErrorSeverity() is true, and only for fatal or
            // warning; any other severity writes nothing.
            if (errorEvent.hasErrorSeverity()) {
                if (errorEvent.getErrorSeverity() == ErrorEvent.ErrorSeverity.ErrorSeverityFatal) {
                    errorEvent.getPlayerData().setPlayerErrorSeverity("fatal");
                }
                if (errorEvent.getErrorSeverity() == ErrorEvent.ErrorSeverity.ErrorSeverityWarning) {
                    errorEvent.getPlayerData().setPlayerErrorSeverity("warning");
                }
            }
            // The YES or NO flag is written only when hasBusinessException() is true.
            if (errorEvent.hasBusinessException()) {
                if (errorEvent.isBusinessException()) {
                    errorEvent.getPlayerData().setPlayerErrorBusinessException("YES");
                } else {
                    errorEvent.getPlayerData().setPlayerErrorBusinessException("NO");
                }
            }
        }
    }
}
