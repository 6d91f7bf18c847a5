/*
 * Reports Wi-Fi and mobile-data status by checking NetworkCapabilities transports from the
 * wrapper's ConnectivityManager. activeCapabilities gathers the capabilities of the active
 * network, or of every non-VPN network when the active one is a VPN. Both transport checks search
 * that list. After release the list is empty, so both checks return false.
 */
package com.veltavo.mux.utils.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.veltavo.player.utils.log.PsdkLogger

internal class CapabilityConnectivityChecker(
    private val wrapper: ConnectivityManagerWrapper
) : ConnectivityChecker {

    override fun isMobileDataConnected(): Boolean {
        // Wi-Fi wins: if the list holds both a Wi-Fi and a cellular capability set, this is false
        // even though cellular is present.
        val isMobileDataConnected = hasCellularTransport() && !hasWifiTransport()
        PsdkLogger.debug("Mobile data is connected: $isMobileDataConnected")
        return isMobileDataConnected
    }

    override fun isWifiConnected(): Boolean {
        val isWifiConnected = hasWifiTransport()
        PsdkLogger.debug("WiFi is connected: $isWifiConnected")
        return isWifiConnected
    }

    fun hasCellularTransport() =
        activeCapabilities.any { it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }

    fun hasWifiTransport() =
        activeCapabilities.any { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }

    val activeCapabilities: List<NetworkCapabilities>
        get() {
            val capabilities = mutableListOf<NetworkCapabilities>()
            // With no manager (permission missing or released) the list stays empty; a null
            // capability set for the active network also returns empty.
            wrapper.getManager()?.let { manager ->
                val activeNetwork = manager.getNetworkCapabilities(manager.activeNetwork) ?: return emptyList()
                // A VPN capability set hides the underlying transport, so the real networks are
                // listed instead, possibly several at once.
                if (isVpn(activeNetwork)) {
                    capabilities += getCapabilitiesExcludingVpn(manager)
                } else {
                    capabilities += activeNetwork
                }
            }
            return capabilities
        }

    fun getCapabilitiesExcludingVpn(manager: ConnectivityManager): List<NetworkCapabilities> {
        // getNetworkCapabilities is read twice per network: filter drops nulls and VPNs, and
        // mapNotNull drops any network whose capabilities have become null in between.
        return manager.allNetworks
            .filter {
                val networkCapabilities = manager.getNetworkCapabilities(it)

                networkCapabilities != null && !isVpn(networkCapabilities)
            }
            .mapNotNull { manager.getNetworkCapabilities(it) }
    }

    fun isVpn(capabilities: NetworkCapabilities) =
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)

    override fun release() {
        wrapper.release()
    }
}
