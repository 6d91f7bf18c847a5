/*
 * Acts as a ConnectivityManager network callback, keeping a list of networks currently reported
 * available. Each arrival posts true to networkCheckLiveData and pushes that network's connection
 * type to the injected DiscoveryEventTracker. Each loss posts false, and the tracker's connection
 * type is reset to NONE only once no known network remains.
 */
package com.veltavo.tve.data.model.events

import android.net.ConnectivityManager
import android.net.Network
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.veltavo.android.events.payloads.ClientAttributes
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber

/**
 * For use with the Connectivity Manager
 */
class KnownNetworks(private val connectivityManager: ConnectivityManager) :
    ConnectivityManager.NetworkCallback(), KoinComponent {
    /**
     * Lets onLost tell whether any other network is still up; remove drops one matching entry.
     */
    private val knownAvailableNetworks = mutableListOf<Network>()
    /**
     * Resolved lazily through Koin on first use.
     */
    private val discoveryEvents: DiscoveryEventTracker by inject()
    private val _networkCheckLiveData = MutableLiveData<Boolean>()
    val networkCheckLiveData = _networkCheckLiveData as LiveData<Boolean>

    override fun onAvailable(network: Network) {
        knownAvailableNetworks.add(network)
        // postValue is used because connectivity callbacks are not delivered on the main thread.
        _networkCheckLiveData.postValue(true)
        val connectionType = network.getNetworkTypeForEvents(connectivityManager)
        Timber.tag("Events").d("network found ($network) - Set to $connectionType")
        discoveryEvents.updateConnectionType(connectionType)
    }

    override fun onLost(network: Network) {
        knownAvailableNetworks.remove(network)
        Timber.tag("Events").d("network lost ($network)")
        // Posted on every loss, even when other networks remain in the list.
        _networkCheckLiveData.postValue(false)
        if (knownAvailableNetworks.isEmpty())
            discoveryEvents.updateConnectionType(ClientAttributes.ConnectionType.NONE)
    }
}
