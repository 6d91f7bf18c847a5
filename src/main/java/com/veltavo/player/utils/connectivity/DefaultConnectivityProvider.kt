/*
 * Classifies the current network and watches default-network changes using NetworkCapabilities.
 * Every query goes through getActiveNetworkCapabilities, which reads the active network's
 * capabilities. When that network is a VPN, it substitutes the capabilities of every non-VPN
 * network, so transport checks see the underlying links. getTransportType first requires validated
 * internet access, then tests transports in a fixed order. A callback registered here is stored
 * and unregistered on the lifecycle destroy event.
 */
package com.veltavo.player.utils.connectivity

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_USB
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.playbackinfo.capabilities.NetworkTransportType
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable

class DefaultConnectivityProvider constructor(
    private val connectivityManagerWrapper: ConnectivityManagerWrapper
) : ConnectivityProvider, PlayerLifecycleObserver {

    override val compositeDisposable = CompositeDisposable()
    /**
     * Last successfully registered callback, kept so onDestroy can unregister it; null when
     * nothing is registered.
     */
    private var networkCallback: NetworkCallback? = null

    override fun isCellularConnected(): Boolean {
        // Wi-Fi wins over cellular: if the list holds both, as when a VPN sits over both links,
        // this returns false.
        val result = hasCellularTransport() && hasWifiTransport().not()
        PsdkLogger.debug("Mobile data is connected: $result")
        return result
    }

    private fun hasWifiTransport() = getActiveNetworkCapabilities().any { it.hasTransport(TRANSPORT_WIFI) }
    private fun hasCellularTransport() = getActiveNetworkCapabilities().any { it.hasTransport(TRANSPORT_CELLULAR) }

    private fun isWifiConnected(): Boolean {
        val result = hasWifiTransport()
        PsdkLogger.debug("WiFi is connected: $result")
        return result
    }

    override fun getTransportType(): NetworkTransportType {
        // Offline is decided by the INTERNET and VALIDATED capabilities, not by transport, so an
        // active but unvalidated network reports OFFLINE.
        if (isAnyNetworkConnected().not()) return NetworkTransportType.OFFLINE
        // The order sets precedence when the list holds several transports: Wi-Fi, cellular,
        // Ethernet, Bluetooth, then USB; anything else is UNKNOWN.
        return if (isWifiConnected()) {
            NetworkTransportType.WIFI
        } else if (isCellularConnected()) {
            NetworkTransportType.CELLULAR
        } else if (getActiveNetworkCapabilities().any { it.hasTransport(TRANSPORT_ETHERNET) }) {
            NetworkTransportType.ETHERNET
        } else if (getActiveNetworkCapabilities().any { it.hasTransport(TRANSPORT_BLUETOOTH) }) {
            NetworkTransportType.BLUETOOTH
        } else if (getActiveNetworkCapabilities().any { it.hasTransport(TRANSPORT_USB) }) {
            NetworkTransportType.USB
        } else {
            NetworkTransportType.UNKNOWN
        }
    }

    override fun registerNetworkCallback(connectivityCallback: NetworkCallback) {
        try {
            // With a null manager the call is skipped but the callback is still stored. Any
            // exception is logged and swallowed, leaving networkCallback at its previous value.
            connectivityManagerWrapper.getConnectivityManager()?.registerDefaultNetworkCallback(connectivityCallback)
            this.networkCallback = connectivityCallback
        } catch (ex: Exception) {
            PsdkLogger.errorTaggedThrowableMessage(this::class.java.simpleName, ex, "Failing silently for ${ex.message}")
        }
    }

    /**
     * Queries each network twice, once to filter out VPNs and once to build the result. A network
     * whose capabilities become null between the two queries is dropped.
     */
    private fun getNonVpnNetworkCapabilities(connectivityManager: ConnectivityManager): List<NetworkCapabilities> {
        val networks = mutableListOf<Network?>()
        val allNetworks = connectivityManager.allNetworks

        for (network in allNetworks) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
            if (networkCapabilities != null) {
                if (!isVpnTransport(networkCapabilities)) {
                    networks.add(network)
                }
            }
        }

        val result = mutableListOf<NetworkCapabilities>()

        for (network in networks) {
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            capabilities?.apply {
                result.add(this)
            }
        }

        return result
    }

    /**
     * Empty when there is no manager or the active network has no capabilities. Otherwise the list
     * holds the active network's single entry, or the non-VPN list when the active network is a
     * VPN.
     */
    private fun getActiveNetworkCapabilities(): List<NetworkCapabilities> {
        val result = mutableListOf<NetworkCapabilities>()
        val connectivityManager = connectivityManagerWrapper.getConnectivityManager()

        connectivityManager?.apply {
            getNetworkCapabilities(activeNetwork)?.apply {
                // A VPN as active network is replaced by the underlying non-VPN networks
                when {
                    isVpnTransport(this) -> {
                        result.addAll(getNonVpnNetworkCapabilities(connectivityManager))
                    }
                    else -> {
                        result.add(this)
                    }
                }
            } ?: return emptyList()
        }
        return result
    }

    private fun isVpnTransport(networkCapabilities: NetworkCapabilities): Boolean {
        return networkCapabilities.hasTransport(TRANSPORT_VPN)
    }

    /**
     * True when at least one capability set has both INTERNET and VALIDATED; an empty list gives
     * false. The loop logs every set instead of stopping at the first match.
     */
    private fun isAnyNetworkConnected(): Boolean {
        var isNetworkConnected = false
        getActiveNetworkCapabilities().forEach { networkCapability ->
            when {
                networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                        networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> {
                    PsdkLogger.debug("Network CONNECTED $networkCapability")
                    isNetworkConnected = true
                }
                else -> {
                    PsdkLogger.debug("Network NOT CONNECTED $networkCapability")
                }
            }
        }
        PsdkLogger.debug("Network isAnyNetworkConnected $isNetworkConnected")
        return isNetworkConnected
    }

    /**
     * Clears the stored callback after unregistering so a repeated destroy does nothing.
     */
    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        networkCallback?.let {
            connectivityManagerWrapper.getConnectivityManager()?.unregisterNetworkCallback(it)
            networkCallback = null
        }
    }
}
