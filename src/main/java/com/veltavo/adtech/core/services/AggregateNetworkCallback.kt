/*
 * Merges connectivity callbacks from several networks into one connection state. Each capability
 * change or loss first updates a per-network map. It then recomputes the combined state and
 * publishes it to the shared subject, so subscribers get one value per callback.
 */
package com.veltavo.adtech.core.services

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.veltavo.adtech.common.network.NetworkState as NetworkConnectionState
import io.reactivex.subjects.Subject
import timber.log.Timber

internal class AggregateNetworkCallback(
    private val networkConnection: Subject<NetworkConnectionState>,
    private val mapNetworkCapabilitiesToNetworkConnectionState: (NetworkCapabilities) -> NetworkConnectionState.Connected
) : ConnectivityManager.NetworkCallback() {
    /**
     * Latest mapped state per network; an entry lives from its first capability change until that
     * network is lost.
     */
    private val networkStates = mutableMapOf<Network, NetworkConnectionState.Connected>()

    // A capability counts as available when any tracked network has it
    private fun updateConnectionState() {
        // An empty map, as after the last onLost, means Disconnected. With one network having
        // internet but unvalidated and another validated without internet, the result is
        // Connected(hasInternet = true, isValidated = true).
        val state = if (networkStates.isEmpty()) {
            NetworkConnectionState.Disconnected
        } else {
            val hasInternet = networkStates.values
                .any { it.hasInternet }
            val validated = networkStates.values
                .any { it.isValidated }
            NetworkConnectionState.Connected(
                hasInternet = hasInternet,
                isValidated = validated
            )
        }
        networkConnection.onNext(state)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        // Replaces any earlier state for this network, so repeated callbacks never add duplicate
        // entries.
        networkStates[network] = mapNetworkCapabilitiesToNetworkConnectionState(networkCapabilities)

        Timber.d(
            "Network change on network ${network}; internet capability = ${
                networkCapabilities.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET
                )
            }"
        )
        updateConnectionState()
    }

    override fun onLost(network: Network) {
        networkStates.remove(network)
        Timber.d("Lost connection on network ${network}")
        updateConnectionState()
    }
}
