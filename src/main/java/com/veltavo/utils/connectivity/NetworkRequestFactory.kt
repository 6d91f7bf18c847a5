package com.veltavo.utils.connectivity

import android.net.NetworkCapabilities
import android.net.NetworkRequest

/**
 * Builds a network request covering cellular, Wi-Fi, Ethernet and Bluetooth transports.
 */
internal object NetworkRequestFactory : () -> NetworkRequest{
  override
  /**
   * The transports are added to one request, so a network on any one of them matches.
   */
  fun invoke(): NetworkRequest = NetworkRequest.Builder()
    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
    .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
    .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
    .build()
}
