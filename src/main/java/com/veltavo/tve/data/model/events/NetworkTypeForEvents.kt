package com.veltavo.tve.data.model.events

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.android.events.payloads.ClientAttributes

/**
 * The connection type the events report for this network, from its transport; a network the
 * manager no longer knows is UNKNOWN.
 */
fun Network.getNetworkTypeForEvents(connectivityManager: ConnectivityManager): ClientAttributes.ConnectionType {
    val capabilities = connectivityManager.getNetworkCapabilities(this)
        ?: return ClientAttributes.ConnectionType.UNKNOWN
    return when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ClientAttributes.ConnectionType.WIFI
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ClientAttributes.ConnectionType.ETHERNET
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ClientAttributes.ConnectionType.CELLULAR
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> ClientAttributes.ConnectionType.BLUETOOTH
        else -> ClientAttributes.ConnectionType.UNKNOWN
    }
}
