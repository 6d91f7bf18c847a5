/*
 * Reports true when the device is Android TV or Fire TV, using the context checks.
 */
package com.veltavo.tve.presentation.providers

import android.content.Context
import com.veltavo.common.isAndroidTv
import com.veltavo.common.isFireTv

class NetworkStateChecker(private val context: Context) {

    fun isNetworkAvailable(): Boolean = context.isAndroidTv() || context.isFireTv()
}
