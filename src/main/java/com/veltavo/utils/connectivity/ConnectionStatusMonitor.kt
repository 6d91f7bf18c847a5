/*
 * Combines a connectivity provider's raw network checks with the user's mobile-streaming setting.
 */
package com.veltavo.utils.connectivity

import com.veltavo.utils.PlayerSettings

class ConnectionStatusMonitor(
  private val connectivityProvider: ConnectivityProvider
) : ConnectionStatus {

  override fun isMobileDataRestricted(): Boolean =
    connectivityProvider.isMobileDataConnected() && !PlayerSettings.isStreamOverMobileNetwork

  /**
   * Example: mobile data connected with mobile streaming off makes isMobileDataRestricted true, so
   * this returns false.
   */
  override fun isConnectedOnAllowedNetwork(): Boolean =
    connectivityProvider.isConnected() && !isMobileDataRestricted()
}
