package com.veltavo.playerview

import android.view.View
import android.view.View.MeasureSpec

/**
 * Measures the player's views at a 16:9 aspect ratio: when the parent does not fix the height,
 * it is taken from the width.
 */
class ControlsMeasurer(private val view: View) {

    data class Measurements(val width: Int, val height: Int)

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): Measurements {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || view.layoutParams?.height == 0) {
            return Measurements(widthMeasureSpec, heightMeasureSpec)
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        return Measurements(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(width * ASPECT_HEIGHT / ASPECT_WIDTH, MeasureSpec.EXACTLY)
        )
    }

    private companion object {
        const val ASPECT_WIDTH = 16
        const val ASPECT_HEIGHT = 9
    }
}
