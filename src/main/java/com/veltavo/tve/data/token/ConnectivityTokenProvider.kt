/*
 * Reports the active network's transport as a ConnectionType, choosing one of two lookups by API
 * level on each call. getCurrentConnectionType reads the injected buildVersion lambda: at M or
 * above it queries NetworkCapabilities of the active network, and below that it uses the legacy
 * NetworkInfo type constants. Both paths return None when there is no active network information.
 * The class keeps no state, so each call reflects the network at that moment.
 */
package com.veltavo.tve.data.token

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.RequiresApi
import com.veltavo.tve.data.model.ConnectionType

/**
 * This class is responsible for getting the current connection type from the ConnectivityManager
 */
open class ConnectivityTokenProvider(
    private val connectivityManager: ConnectivityManager,
    private val buildVersion: () -> Int = { Build.VERSION.SDK_INT },
) {
    // Pre-M path: a null activeNetworkInfo yields None, the four listed type constants map one to
    // one, and any other type yields Unknown.
    private fun getLegacyConnectionType(): ConnectionType {
        val info = connectivityManager.activeNetworkInfo
        return when {
            info == null -> ConnectionType.None
            info.type == ConnectivityManager.TYPE_WIFI -> ConnectionType.Wifi
            info.type == ConnectivityManager.TYPE_MOBILE -> ConnectionType.Cellular
            info.type == ConnectivityManager.TYPE_ETHERNET -> ConnectionType.Ethernet
            info.type == ConnectivityManager.TYPE_BLUETOOTH -> ConnectionType.Bluetooth
            else -> ConnectionType.Unknown
        }
    }

    @RequiresApi(23)
    private fun getModernConnectionType(): ConnectionType {
        val activeNetwork: Network? = connectivityManager.activeNetwork
        val networkCapabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(activeNetwork)
        // Missing capabilities for the active network, including when there is no active network
        // at all, are reported as None.
        if (networkCapabilities == null) {
            return ConnectionType.None
        }
        // List order sets priority: find returns the first transport the network has, so a network
        // with both Wi-Fi and cellular reports Wifi. If none of the four match, find yields null
        // and the elvis returns None, so this path reports None rather than Unknown for unlisted
        // transports.
        return listOf(
            NetworkCapabilities.TRANSPORT_WIFI,
            NetworkCapabilities.TRANSPORT_CELLULAR,
            NetworkCapabilities.TRANSPORT_ETHERNET,
            NetworkCapabilities.TRANSPORT_BLUETOOTH,
        )
            .find(networkCapabilities::hasTransport)
            ?.let {
                when (it) {
                    NetworkCapabilities.TRANSPORT_WIFI -> ConnectionType.Wifi
                    NetworkCapabilities.TRANSPORT_CELLULAR -> ConnectionType.Cellular
                    NetworkCapabilities.TRANSPORT_ETHERNET -> ConnectionType.Ethernet
                    NetworkCapabilities.TRANSPORT_BLUETOOTH -> ConnectionType.Bluetooth
                    else -> ConnectionType.Unknown
                }
            }
            ?: return ConnectionType.None
    }

    // Because buildVersion is a lambda, a caller can supply any API level. M is API 23, which
    // matches the RequiresApi on the modern path.
    fun getCurrentConnectionType() =
        if (buildVersion() >= Build.VERSION_CODES.M) {
            getModernConnectionType()
        } else {
            getLegacyConnectionType()
        }
}
