// Stand-in for the New Relic Android agent (com.newrelic.agent.android:android-agent, not served):
// a trace the agent hands to instrumented UI classes.
package com.newrelic.agent.android.tracing;

public class Trace {
    public final long entryTimestamp = System.currentTimeMillis();
    public String displayName;
}
