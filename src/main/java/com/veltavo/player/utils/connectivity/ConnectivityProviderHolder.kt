/*
 * Holds one ConnectivityProvider as a read-only public property.
 */
package com.veltavo.player.utils.connectivity

class ConnectivityProviderHolder(
    val connectivityProvider: ConnectivityProvider
)
