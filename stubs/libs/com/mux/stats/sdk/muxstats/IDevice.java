// Stand-in for the Mux Data core SDK (com.mux.stats.sdk, vendor repository only):
// what the host app tells MuxStats about the device and app, and where MuxStats logs.
package com.mux.stats.sdk.muxstats;

public interface IDevice {
    String getPlayerVersion();

    String getAppVersion();

    String getDeviceName();

    String getDeviceCategory();

    long getElapsedRealtime();

    String getAppName();

    String getPlayerSoftware();

    String getDeviceId();

    String getOSVersion();

    String getNetworkConnectionType();

    String getOSFamily();

    void outputLog(LogPriority priority, String tag, String msg, Throwable tr);

    String getManufacturer();

    void outputLog(LogPriority priority, String tag, String msg);

    String getModelName();

    String getHardwareArchitecture();

    String getPluginVersion();

    String getPluginName();
}
