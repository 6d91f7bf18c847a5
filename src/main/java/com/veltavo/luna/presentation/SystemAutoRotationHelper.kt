/*
 * Reads the system auto-rotate setting again on every call, so a change made in the device
 * settings is seen at once.
 */
package com.veltavo.luna.presentation

import android.content.Context
import android.provider.Settings
import com.veltavo.luna.presentation.interfaces.AutoRotationHelper

/**
 * Follows the device's auto-rotate setting.
 */
class SystemAutoRotationHelper(private val context: Context) : AutoRotationHelper {
    /**
     * The setting is 1 when auto-rotate is on; a missing setting reads as 0, which counts as off.
     */
    override fun isEnabled(): Boolean =
        Settings.System.getInt(context.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1
}
