/*
 * A frame layout that lets its measurer turn the incoming specs into new width and height specs
 * before the standard FrameLayout measuring runs.
 */
package com.veltavo.tve.player.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.veltavo.tve.utils.AspectRatioMeasurer as Measurer

class PlayerContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * This field is public and mutable, so callers can replace the measuring policy.
     */
    var measurer: Measurer = Measurer(this)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measurer.measure(widthMeasureSpec, heightMeasureSpec).apply {
            super.onMeasure(width, height)
        }
    }
}
