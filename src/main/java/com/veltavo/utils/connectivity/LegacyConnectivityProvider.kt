/*
 * Answers connectivity questions from the deprecated active NetworkInfo and unregisters its
 * network callback when an observed lifecycle reaches ON_DESTROY.
 */
package com.veltavo.utils.connectivity

import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

internal class LegacyConnectivityProvider(
  private val connectivityManagerWrapper: ConnectivityMonitor
) : ConnectivityProvider, LifecycleObserver {

  private lateinit var networkCallback: ConnectivityManager.NetworkCallback
  /**
   * Built once by NetworkRequestFactory, on first access.
   */
  private val networkRequest by lazy(NetworkRequestFactory)

  /**
   * Returns null when no ConnectivityManager is available, there is no active network, or that
   * network is not connected. Both checks below rely on this.
   */
  @Suppress("DEPRECATION")
  private fun getActiveConnectedNetworkInfo(): NetworkInfo? =
    connectivityManagerWrapper.getConnectivityManager()?.activeNetworkInfo?.takeIf { it.isConnected }

  /**
   * A null NetworkInfo never equals TYPE_MOBILE, so with no connected network this returns false.
   */
  @Suppress("DEPRECATION")
  override fun isMobileDataConnected() =
    getActiveConnectedNetworkInfo()?.type == ConnectivityManager.TYPE_MOBILE

  override fun isConnected() = getActiveConnectedNetworkInfo() != null

  /**
   * Runs only once this object is added as an observer to a lifecycle, for example through
   * LifecycleObserverRegistry.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    unregisterCallback()
  }

  private fun unregisterCallback() {
    // Skipped if networkCallback was never assigned.
    if (!::networkCallback.isInitialized) return
    connectivityManagerWrapper.getConnectivityManager()?.unregisterNetworkCallback(networkCallback)
  }
}
