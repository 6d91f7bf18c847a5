/*
 * Returns the current display mode size in pixels as a Point, using media3's Util.
 */
package com.veltavo.player.utils

import android.content.Context
import android.graphics.Point

import androidx.media3.common.util.Util

object DisplaySizeProvider {
    fun getDisplaySize(context: Context): Point {
        return Util.getCurrentDisplayModeSize(context)
    }
}
