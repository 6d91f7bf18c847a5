// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// a player error, with its context and severity.
package com.mux.stats.sdk.core.events.playback;

import com.mux.stats.sdk.core.model.PlayerData;

public class ErrorEvent extends PlaybackEvent {
    public enum ErrorSeverity { ErrorSeverityFatal, ErrorSeverityWarning }

    private final String errorContext;
    private final ErrorSeverity errorSeverity;
    private Boolean businessException;

    public ErrorEvent(PlayerData playerData, String errorContext, ErrorSeverity errorSeverity) {
        super(playerData);
        this.errorContext = errorContext;
        this.errorSeverity = errorSeverity;
    }

    @Override
    public String getType() {
        return "error";
    }

    public String getErrorContext() {
        return errorContext;
    }

    public boolean hasErrorSeverity() {
        return errorSeverity != null;
    }

    public ErrorSeverity getErrorSeverity() {
        return errorSeverity;
    }

    public boolean hasBusinessException() {
        return businessException != null;
    }

    public boolean isBusinessException() {
        return businessException != null && businessException;
    }

    public void setBusinessException(boolean businessException) {
        this.businessException = businessException;
    }
}
