/*
 * Supplies the system ConnectivityManager only when the app holds ACCESS_NETWORK_STATE; otherwise
 * callers get null.
 */
package com.veltavo.player.utils.connectivity

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

class ConnectivityManagerWrapper(private val context: Context) {

    /**
     * Decided once at construction, so a permission granted later is not picked up. The safe cast
     * also yields null if the service is not a ConnectivityManager.
     */
    private val connectivityManager: ConnectivityManager? =
        if (isNetworkStatePermissionGranted().not()) {
            null
        } else {
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        }

    fun getConnectivityManager(): ConnectivityManager? = connectivityManager

    private fun isNetworkStatePermissionGranted(): Boolean {
        return context.packageManager.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE, context.packageName) == PackageManager.PERMISSION_GRANTED
    }
}
