/*
 * Reports only the system default network. Each capability change is mapped and published
 * directly, and a loss publishes Disconnected, with no per-network bookkeeping. The monitor
 * registers it only on API level N and above.
 */
package com.veltavo.adtech.core.services

import android.annotation.TargetApi
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.veltavo.adtech.common.network.NetworkState as NetworkConnectionState
import io.reactivex.subjects.Subject
import timber.log.Timber

@TargetApi(Build.VERSION_CODES.N)
internal class DefaultNetworkCallback(
    private val networkConnection: Subject<NetworkConnectionState>,
    private val mapNetworkCapabilitiesToNetworkConnectionState: (NetworkCapabilities) -> NetworkConnectionState.Connected
) : ConnectivityManager.NetworkCallback() {
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        Timber.d("Network change on default network ${network}; internet capability = ${networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)}")
        networkConnection.onNext(mapNetworkCapabilitiesToNetworkConnectionState(networkCapabilities))
    }

    override fun onLost(network: Network) {
        Timber.d("Lost connection on default network ${network}")
        // No state is kept, so a loss maps straight to Disconnected regardless of any other
        // network.
        networkConnection.onNext(NetworkConnectionState.Disconnected)
    }
}
