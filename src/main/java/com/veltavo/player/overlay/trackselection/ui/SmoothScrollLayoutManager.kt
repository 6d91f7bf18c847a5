/*
 * Replaces the default smooth scroll of a linear list with one whose speed is fixed per inch of
 * screen, so scroll time follows physical distance rather than pixel count.
 */
package com.veltavo.player.overlay.trackselection.ui

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

internal class SmoothScrollLayoutManager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayoutManager(context, attrs, defStyleAttr, defStyleRes) {

    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val scroller = object : LinearSmoothScroller(recyclerView.context) {
            // Delegates to the layout manager so the scroller knows which way to move toward a
            // target that is not yet laid out.
            override fun computeScrollVectorForPosition(targetPosition: Int) =
                this@SmoothScrollLayoutManager.computeScrollVectorForPosition(targetPosition)

            // Returns milliseconds per pixel: at 480 dpi that is 1000 / 480 ≈ 2.08 ms, so one inch
            // of travel takes about one second at any density.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
            }
        }
        scroller.targetPosition = position
        startSmoothScroll(scroller)
    }

    companion object {

        private const val MILLISECONDS_PER_INCH = 1000f
    }
}
