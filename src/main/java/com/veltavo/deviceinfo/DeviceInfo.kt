package com.veltavo.deviceinfo

import android.content.Context
import android.os.Build
import com.veltavo.common.isTvMode
import com.veltavo.utils.ContextUtils

/**
 * What the player reports about the device it plays on.
 */
class DeviceInfo(private val context: Context, private val contextUtils: ContextUtils) {
    val model: String
        get() = contextUtils.getModel()

    val manufacturer: String
        get() = Build.MANUFACTURER

    val isTv: Boolean
        get() = context.isTvMode()
}
