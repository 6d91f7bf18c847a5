/*
 * Turns a view's measure specs into a fixed-ratio pair. A view whose layout height is match parent
 * keeps both incoming specs; any other view gets an exact width and an exact height derived from
 * that width.
 */
package com.veltavo.tve.utils

import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

class AspectRatioMeasurer(private val view: View) {
    val aspectRatio
        get(): Float = 9.0f / 16

    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): MeasureSpecResult =
        when (view.layoutParams.height) {
            ViewGroup.LayoutParams.MATCH_PARENT ->
                MeasureSpecResult(
                    widthMeasureSpec,
                    heightMeasureSpec
                )
            else -> {
                val width = View.MeasureSpec.getSize(widthMeasureSpec)
                val mTempWidth =
                    width

                // Height is width times 9/16: for example, 1920 px wide gives 1080.0, which rounds
                // to 1080.
                val mTempHeight = (width * aspectRatio)

                // keep with aspect ratio
                MeasureSpecResult(
                    View.MeasureSpec.makeMeasureSpec(mTempWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(mTempHeight.roundToInt(), View.MeasureSpec.EXACTLY))}
        }
}
