/*
 * Declares the two questions playback asks about the network: mobile-data restriction and allowed
 * connection.
 */
package com.veltavo.utils.connectivity

interface ConnectionStatus {
  fun isMobileDataRestricted(): Boolean
  fun isConnectedOnAllowedNetwork(): Boolean
}
