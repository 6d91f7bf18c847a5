// Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent, not served):
// the agent's wrapper of URL.openConnection; it hands the connection back.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {
    }

    public static URLConnection openConnection(URLConnection connection) {
        return connection;
    }
}
