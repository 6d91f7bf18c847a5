/*
 * Holds a ConnectivityManager only if the app has the ACCESS_NETWORK_STATE permission, checked
 * once at construction. Otherwise, and after release, getManager returns null, which both checkers
 * treat as not connected.
 */
package com.veltavo.mux.utils.connectivity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

internal class ConnectivityManagerWrapper(context: Context) {
    private var manager: ConnectivityManager?

    init {
        manager = if (hasNetworkStatePermission(context)) {
            // The safe cast gives null rather than throwing if the service is missing or has
            // another type.
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        } else {
            null
        }
    }

    fun hasNetworkStatePermission(context: Context) =
        context.packageManager.checkPermission(
            Manifest.permission.ACCESS_NETWORK_STATE,
            context.packageName
        ) == PackageManager.PERMISSION_GRANTED

    fun release() {
        manager = null
    }

    fun getManager() = manager
}
