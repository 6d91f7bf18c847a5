package com.veltavo.utils.connectivity

import android.content.Context
import android.net.ConnectivityManager

/** Gives the connectivity providers the system ConnectivityManager. */
class ConnectivityMonitor(private val context: Context) {
    fun getConnectivityManager(): ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
}
