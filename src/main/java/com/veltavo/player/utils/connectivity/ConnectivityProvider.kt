/*
 * Abstracts cellular status, transport classification and network-callback registration,
 * implemented by the default and legacy providers in this package.
 */
package com.veltavo.player.utils.connectivity

import android.net.ConnectivityManager.NetworkCallback
import com.veltavo.player.common.playbackinfo.capabilities.NetworkTransportType

interface ConnectivityProvider {
    fun isCellularConnected(): Boolean
    fun getTransportType(): NetworkTransportType
    fun registerNetworkCallback(connectivityCallback: NetworkCallback)
}
