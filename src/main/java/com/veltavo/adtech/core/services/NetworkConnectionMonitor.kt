/*
 * Publishes device connectivity as a stream of NetworkState values. On construction it registers a
 * system callback: the default-network callback on API N and above, otherwise one that aggregates
 * all networks. Both callbacks push into the same BehaviorSubject, which replays the latest state
 * to new subscribers, and both map capabilities through one shared function.
 */
package com.veltavo.adtech.core.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.veltavo.adtech.common.network.NetworkState as NetworkConnectionState
import com.veltavo.adtech.common.network.NetworkStateSource

internal class NetworkConnectionMonitor(context: Context) : NetworkStateSource {
    /**
     * Starts empty, so subscribers receive nothing until the first callback fires.
     */
    private val connectionSubject: io.reactivex.subjects.BehaviorSubject<NetworkConnectionState> = io.reactivex.subjects.BehaviorSubject.create()

    init {
        // If the service is missing or not a ConnectivityManager, no callback is registered and
        // the subject never emits.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.run {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                registerDefaultNetworkCallback(DefaultNetworkCallback(networkStateSubject, ::mapNetworkCapabilitiesToDomain))
            } else {
                // Without a default-network callback, every network is tracked and the states are combined
                @Suppress("DEPRECATION")
                registerNetworkCallback(
                    NetworkRequest.Builder().build(),
                    AggregateNetworkCallback(networkStateSubject, ::mapNetworkCapabilitiesToDomain)
                )
            }
        }
    }

    override val networkStateSubject: io.reactivex.subjects.BehaviorSubject<NetworkConnectionState> get() = connectionSubject

    private fun mapNetworkCapabilitiesToDomain(networkCapabilities: NetworkCapabilities): NetworkConnectionState.Connected {
        // Validation is read only from API M upward; on older releases every mapped network counts
        // as validated.
        val isValid = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        } else {
            true
        }

        return NetworkConnectionState.Connected(
            hasInternet = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
            isValidated = isValid
        )
    }
}
