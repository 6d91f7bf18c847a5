// Stand-in for a missing class of the BLSDK interactive-ad SDK copy (com.branelio.blsdk):
// connectivity checks and the device id the SDK reports.
package com.branelio.blsdk.BLUtil;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;

import java.lang.ref.WeakReference;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    /** True when the context is alive and the active network reaches the internet. */
    public static boolean isConnected(WeakReference<Context> context) {
        Context ctx = context == null ? null : context.get();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** True when the app may use the network (INTERNET granted) and is connected. */
    public static boolean hasNetworkAccess(WeakReference<Context> context) {
        Context ctx = context == null ? null : context.get();
        return ctx != null
                && ctx.checkCallingOrSelfPermission(android.Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && isConnected(context);
    }

    /** The device's id for this app (Settings.Secure.ANDROID_ID). */
    public static String getNetworkDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
