package com.veltavo.tve.utils

import android.content.Context
import android.content.pm.PackageManager
import com.veltavo.tve.presentation.utils.isTelevision

/** Focus rules of views that a remote (D-pad) moves through on TV. */
object FocusUtils {
    /** True when the device has a touch screen. */
    fun isTouchDevice(context: Context): Boolean =
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)

    /** Text views take focus only on a TV, where the remote needs them to scroll. */
    fun shouldEnableFocus(context: Context): Boolean = isTelevision(context)
}
