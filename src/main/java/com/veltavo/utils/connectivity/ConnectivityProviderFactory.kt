/*
 * Chooses a connectivity provider from the given SDK level and passes the same ConnectivityMonitor
 * to either one.
 */
package com.veltavo.utils.connectivity

import android.os.Build

class ConnectivityProviderFactory(
  private val sdkVersion: Int,
  private val connectivityManagerWrapper: ConnectivityMonitor
) {

  fun createProvider(): ConnectivityProvider {
    // The range covers Android N and every later level, so only earlier levels fall to the legacy
    // provider.
    return when (sdkVersion) {
      in Build.VERSION_CODES.N..Int.MAX_VALUE ->
        NewApiConnectivityProvider(connectivityManagerWrapper)
      else -> LegacyConnectivityProvider(connectivityManagerWrapper)
    }
  }
}
