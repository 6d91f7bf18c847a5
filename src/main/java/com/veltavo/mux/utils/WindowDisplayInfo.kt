package com.veltavo.mux.utils

import android.content.Context
import android.graphics.Point
import android.view.Display
import android.view.WindowManager
import androidx.core.view.DisplayCompat
import kotlin.math.sqrt

/**
 * Class for checking Display Information via WindowManager.
 */
class WindowDisplayInfo(context: Context)
    : DisplayInfo {

    /**
     * Nullable so that release can drop the reference; afterwards every size reads as null, so
     * width and height become 0 and aspectRatio becomes 1.0.
     */
    private var windowManager: WindowManager?

    private val context: Context

    init {
        this.context = context
        this.windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
    }

    /**
     * Get Height using Real Size of Window
     *
     * @return View Height
     */
    override val height: Int
        get() = realSize?.y ?: 0

    /**
     * Get Width using Real Size of Window
     *
     * @return View Width
     */
    override val width: Int
        get() = realSize?.x ?: 0

    /**
     * Get aspect ratio for current view size relative to its real (emulated apps aspect ratio)
     *
     * @return aspect ratio as double
     */
    override val aspectRatio: Double
        get() {

            val realSize: Point? = this.realSize
            val currSize: Point? = this.currentSize

            if (realSize != null && currSize != null) {
                // A zero or negative dimension would divide by zero or scale by nothing, so the
                // ratio falls back to 1.0.
                if (realSize.x > 0 && realSize.y > 0 && currSize.x > 0 && currSize.y > 0) {
                    val sX: Double = currSize.x.toDouble()
                    val sY: Double = currSize.y.toDouble()
                    val rX: Double = realSize.x.toDouble()
                    val rY: Double = realSize.y.toDouble()

                    // Gives the linear scale of the mode area against the real area. For example,
                    // a 1280x720 mode on a 1920x1080 real size gives sqrt(921600/2073600) = 0.667.
                    return sqrt(sX * sY / (rX * rY))
                } else {
                    return 1.0
                }
            } else {
                return 1.0
            }
        }

    private val currentSize: Point?
        get() {
            val display: Display? = windowManager?.defaultDisplay
            if (display != null) {

                // Uses the active display mode's physical pixels, which can differ from
                // getRealSize, and that difference is what aspectRatio measures.
                val bounds: DisplayCompat.ModeCompat? = DisplayCompat.getMode(context, display)

                if (bounds != null) {
                    val currSize = Point()
                    currSize.x = bounds.physicalWidth
                    currSize.y = bounds.physicalHeight

                    return currSize
                }

                return null
            }

            return null
        }

    private val realSize: Point?
        get() {
            val display: Display? = windowManager?.defaultDisplay
            if (display != null) {
                val realSize = Point()
                // getRealSize fills the passed Point in place, so a fresh Point is created on each
                // read.
                display.getRealSize(realSize)

                return realSize
            }

            return null
        }

    /**
     * Clear any resources created by the DisplayInfo.
     *
     * Must not be reused after this call.
     */
    override fun release() {
        windowManager = null
    }

}
