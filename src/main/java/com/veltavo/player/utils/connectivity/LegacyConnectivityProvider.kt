/*
 * Answers the same connectivity questions with the deprecated NetworkInfo API. Every check reads
 * the active NetworkInfo, treats it as absent unless it reports connected, and compares its legacy
 * type constant. Callbacks are registered against a fixed NetworkRequest rather than the default
 * network, and are removed on the lifecycle destroy event.
 */
package com.veltavo.player.utils.connectivity

import android.net.ConnectivityManager.NetworkCallback
import android.net.ConnectivityManager.TYPE_BLUETOOTH
import android.net.ConnectivityManager.TYPE_ETHERNET
import android.net.ConnectivityManager.TYPE_MOBILE
import android.net.ConnectivityManager.TYPE_WIFI
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.net.NetworkRequest
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.playbackinfo.capabilities.NetworkTransportType
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import com.veltavo.player.utils.log.PsdkLogger
import io.reactivex.disposables.CompositeDisposable

@Suppress("DEPRECATION")
class LegacyConnectivityProvider(
    private val connectivityManagerWrapper: ConnectivityManagerWrapper
) : ConnectivityProvider, PlayerLifecycleObserver {
    override val compositeDisposable = CompositeDisposable()
    private var networkCallback: NetworkCallback? = null

    /**
     * Built lazily on first registration; the request matches networks with any of the Bluetooth,
     * cellular, Wi-Fi or Ethernet transports.
     */
    private val networkRequest by lazy { buildNetworkRequest() }
    private fun buildNetworkRequest() = NetworkRequest.Builder()
        .addTransportType(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
        .build()

    override fun isCellularConnected(): Boolean {
        return getActiveNetworkInfo()?.type == TYPE_MOBILE
    }

    /**
     * Each check re-reads the active network, and later assignments override earlier ones, so
     * precedence is Bluetooth, Ethernet, cellular, then Wi-Fi. Any other connected type, for
     * example a VPN, stays UNKNOWN.
     */
    override fun getTransportType(): NetworkTransportType =
        if (hasActiveNetwork().not()) NetworkTransportType.OFFLINE else {
            var type = NetworkTransportType.UNKNOWN
            if (isWifiConnected()) type = NetworkTransportType.WIFI
            if (isCellularConnected()) type = NetworkTransportType.CELLULAR
            if (getActiveNetworkInfo()?.type == TYPE_ETHERNET) type = NetworkTransportType.ETHERNET
            if (getActiveNetworkInfo()?.type == TYPE_BLUETOOTH) type = NetworkTransportType.BLUETOOTH
            type
        }

    override fun registerNetworkCallback(connectivityCallback: NetworkCallback) {
        registerCallback(connectivityCallback)
    }

    /**
     * Null when the wrapper has no manager, there is no active network, or that network is not
     * connected, so every type check is false in those cases.
     */
    private fun getActiveNetworkInfo(): NetworkInfo? =
        connectivityManagerWrapper.getConnectivityManager()?.activeNetworkInfo?.let {
            if (it.isConnected) it else null
        }

    private fun hasActiveNetwork(): Boolean {
        return getActiveNetworkInfo() != null
    }

    private fun isWifiConnected(): Boolean {
        return getActiveNetworkInfo()?.type == TYPE_WIFI
    }

    private fun registerCallback(networkCallback: NetworkCallback) {
        try {
            // Exceptions are logged and swallowed. The callback is stored only when registration
            // does not throw, even if the manager is null.
            connectivityManagerWrapper.getConnectivityManager()?.registerNetworkCallback(networkRequest, networkCallback)
            this.networkCallback = networkCallback
        } catch (ex: Exception) {
            PsdkLogger.errorTaggedThrowableMessage(this::class.java.simpleName, ex, "Failing silently for ${ex.message}")
        }
    }

    /**
     * Clears the stored callback after unregistering so repeated destroy events do nothing.
     */
    private fun unregisterCallback() {
        networkCallback?.let {
            connectivityManagerWrapper.getConnectivityManager()?.unregisterNetworkCallback(it)
            networkCallback = null
        }
    }

    override fun onDestroy(lifecycleEvent: LifecycleEvent.OnDestroy) {
        unregisterCallback()
    }
}
