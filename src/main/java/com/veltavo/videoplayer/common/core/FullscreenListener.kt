/*
 * Callback for switching fullscreen on or off, with sensor-driven landscape as the default
 * orientation.
 */
package com.veltavo.videoplayer.common.core

import android.content.pm.ActivityInfo

interface FullscreenListener {
    fun setFullscreenMode(fullscreenMode: FullscreenMode, orientation: Int = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
}
