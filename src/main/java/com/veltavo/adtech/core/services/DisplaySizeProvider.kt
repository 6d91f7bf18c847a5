/*
 * Reads the pixel width and height of the default display (id 0) through a context bound to that
 * display, and returns them as PlayerDimensions.
 */
package com.veltavo.adtech.core.services

import android.content.Context
import android.graphics.Point
import androidx.core.hardware.display.DisplayManagerCompat
import com.veltavo.adtech.common.PlayerDimensions

class DisplaySizeProvider(private val context: Context, private val point: Point = Point()) :
    DisplaySizeSource {

    override fun getSize(): PlayerDimensions {
        val displayManager = DisplayManagerCompat.getInstance(context)
        val display = displayManager.getDisplay(0)
        // When no display is found, the point keeps its last values, 0x0 for a fresh Point, so the
        // previous size is returned.
        if (display != null) {
            val dContext = context.createDisplayContext(display)
            point.x = dContext.resources.displayMetrics.widthPixels
            point.y = dContext.resources.displayMetrics.heightPixels
        }
        return PlayerDimensions(point.x, point.y)
    }
}
