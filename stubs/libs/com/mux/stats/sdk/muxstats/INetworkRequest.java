// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// how the host app sends MuxStats' beacons.
package com.mux.stats.sdk.muxstats;

import java.util.Hashtable;

public interface INetworkRequest {
    void postWithCompletion(String environmentKey, String propertyKey, String body,
                            Hashtable<String, String> headers, IMuxNetworkRequestsCompletion callback);

    interface IMuxNetworkRequestsCompletion {
        void onComplete(boolean result);
    }
}
