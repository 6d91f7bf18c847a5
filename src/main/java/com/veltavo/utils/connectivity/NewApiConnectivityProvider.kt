/*
 * Answers connectivity questions from NetworkCapabilities and rebuilds the list on each call
 * through getActiveCapabilities, so every answer reflects the moment it is asked. The list holds
 * the active network's capabilities, or, when the active network is a VPN, those of every non-VPN
 * network. Mobile data counts only when cellular is present and Wi-Fi is absent. A connection
 * needs both the internet and validated capabilities on at least one listed network.
 */
package com.veltavo.utils.connectivity

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.veltavo.utils.log.DiscoLogger as Logger

internal class NewApiConnectivityProvider(
  private val connectivityManagerWrapper: ConnectivityMonitor
) : ConnectivityProvider, LifecycleObserver {

  private lateinit var networkCallback: ConnectivityManager.NetworkCallback

  /**
   * Collects the capabilities of all networks that are not VPNs,
   * used when the active network itself is a VPN.
   */
  private fun collectNonVpnCapabilities(
    connectivityManager: ConnectivityManager
  ): List<NetworkCapabilities> {
    val allNetworks = connectivityManager.allNetworks

    // Capabilities are fetched twice per network. A network whose capabilities vanish between the
    // two calls yields null at the map step, and mapNotNull drops it.
    return allNetworks
      .filter { network -> connectivityManager.getNetworkCapabilities(network)?.let { !it.isVpn() } ?: false }
      .map { connectivityManager.getNetworkCapabilities(it) }
      .mapNotNull { it }
  }

  private fun NetworkCapabilities.isVpn(): Boolean = hasTransport(NetworkCapabilities.TRANSPORT_VPN)

  /**
   * Returns an empty list when the ConnectivityManager is missing or the active network has no
   * capabilities. The return emptyList() inside let exits this whole function.
   */
  private fun getActiveCapabilities(): List<NetworkCapabilities> {
    val activeCapabilities = mutableListOf<NetworkCapabilities>()

    connectivityManagerWrapper.getConnectivityManager()?.let { connectivityManager ->
      val networkCapabilities =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return emptyList()

      // Under a VPN the list can hold several networks at once, for example Wi-Fi and cellular
      // together.
      if (networkCapabilities.isVpn()) {
        activeCapabilities.addAll(collectNonVpnCapabilities(connectivityManager))
      } else {
        activeCapabilities.add(networkCapabilities)
      }
    }

    return activeCapabilities
  }

  private fun hasCellularTransport(): Boolean =
    getActiveCapabilities().any { it.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) }

  private fun hasWifiTransport(): Boolean =
    getActiveCapabilities().any { it.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) }

  /**
   * Example: a VPN running over both Wi-Fi and cellular gives cellular true and Wi-Fi true, so the
   * result is false. Cellular alone gives true. Each helper rebuilds the capability list
   * separately.
   */
  override fun isMobileDataConnected(): Boolean = (hasCellularTransport() && !hasWifiTransport()).also {
    Logger.debug("Mobile data is connected: $it")
  }

  override fun isConnected(): Boolean {
    var isAnyNetworkConnected = false

    // Visits every entry without stopping early, so each network is logged. An empty list leaves
    // the result false.
    getActiveCapabilities().forEach { networkCapabilities ->
      val isConnected =
        networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && networkCapabilities.hasCapability(
          NetworkCapabilities.NET_CAPABILITY_VALIDATED
        )

      if (isConnected) {
        isAnyNetworkConnected = true
        Logger.debug("Network CONNECTED $networkCapabilities")
      } else {
        Logger.debug("Network NOT CONNECTED $networkCapabilities")
      }
    }

    Logger.debug("Network isAnyNetworkConnected $isAnyNetworkConnected")
    return isAnyNetworkConnected
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    // networkCallback is never assigned here, so it is only unregistered once something has set it.
    if (!::networkCallback.isInitialized) return
    connectivityManagerWrapper.getConnectivityManager()?.unregisterNetworkCallback(networkCallback)
  }
}
