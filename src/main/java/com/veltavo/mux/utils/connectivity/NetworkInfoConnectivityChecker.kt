/*
 * Answers the same questions with the older NetworkInfo API. Only a connected active network
 * counts, and its type is compared with TYPE_MOBILE or TYPE_WIFI, so missing info yields false for
 * both.
 */
package com.veltavo.mux.utils.connectivity

import android.net.ConnectivityManager

internal class NetworkInfoConnectivityChecker(
    private val wrapper: ConnectivityManagerWrapper
) : ConnectivityChecker {

    override fun isMobileDataConnected() =
        getConnectedNetworkInfo()?.type == ConnectivityManager.TYPE_MOBILE

    override fun isWifiConnected() =
        getConnectedNetworkInfo()?.type == ConnectivityManager.TYPE_WIFI

    fun getConnectedNetworkInfo() =
        wrapper.getManager()?.activeNetworkInfo?.takeIf { it.isConnected }

    override fun release() {
        wrapper.release()
    }
}
