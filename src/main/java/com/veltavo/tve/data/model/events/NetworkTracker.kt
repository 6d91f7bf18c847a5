package com.veltavo.tve.data.model.events

import android.net.ConnectivityManager

/** Follows the device's networks (for the events' connection type) while the app is in front. */
class NetworkTracker(
    private val connectivityManager: ConnectivityManager,
    private val knownNetworks: KnownNetworks
) {
    fun registerNetworkChangedCallback() = connectivityManager.registerDefaultNetworkCallback(knownNetworks)

    fun unregisterNetworkChangedCallback() = connectivityManager.unregisterNetworkCallback(knownNetworks)
}
