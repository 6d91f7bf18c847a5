/*
 * Hides how the current connection and mobile-data state are detected.
 */
package com.veltavo.utils.connectivity

interface ConnectivityProvider {

  fun isMobileDataConnected(): Boolean

  fun isConnected(): Boolean
}
