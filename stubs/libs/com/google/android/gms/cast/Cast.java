// Stand-in for the Google Cast SDK (play-services-cast / play-services-cast-framework, not served):
// the Cast API's nested callback types.
package com.google.android.gms.cast;

public final class Cast {
    private Cast() {
    }

    /** Receives the messages a receiver sends on a namespace. */
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
