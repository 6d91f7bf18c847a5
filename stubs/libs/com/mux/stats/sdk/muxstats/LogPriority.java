// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// log levels of IDevice.outputLog.
package com.mux.stats.sdk.muxstats;

public enum LogPriority { VERBOSE, DEBUG, INFO, WARN, ERROR }
