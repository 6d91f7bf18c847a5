package com.veltavo.utils

import android.os.Build

/** Facts about the device the player runs on. */
class ContextUtils {
    fun getModel(): String = Build.MODEL
}
