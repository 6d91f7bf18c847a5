// Stand-in for Google PAL (com.google.android.gms:play-services-pal, not served):
// the failure of a nonce load.
package com.google.ads.interactivemedia.pal;

public class NonceLoaderException extends Exception {
    private final int errorCode;

    public NonceLoaderException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
