// Stand-in for the OneTrust headless consent SDK: why a consent view was shown.
package com.lansano.otpublishers.headless.Public.OTUIDisplayReason;

public class OTUIDisplayReason {
    private final int responseCode;
    private final String message;

    public OTUIDisplayReason(int responseCode, String message) {
        this.responseCode = responseCode;
        this.message = message;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
