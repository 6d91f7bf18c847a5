/*
 * Contract shared by the capability-based and NetworkInfo-based checkers; release drops their
 * manager.
 */
package com.veltavo.mux.utils.connectivity

internal interface ConnectivityChecker {
    fun isMobileDataConnected(): Boolean
    fun isWifiConnected(): Boolean
    fun release()
}
