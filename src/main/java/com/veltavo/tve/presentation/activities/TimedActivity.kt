/*
 * Gives Luna-based activities a lazily created ScreenLoadTimer and applies an orientation policy
 * after base creation. The policy reads device flags from resources and floating or translucent
 * flags from the theme. Tablets are left unspecified, and phones that are not televisions are
 * forced to portrait. On API 26 the policy is skipped for floating or translucent windows.
 */
package com.veltavo.tve.presentation.activities

import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Build
import android.os.Bundle
import com.veltavo.android.events.utils.ScreenLoadTimer
import com.veltavo.idsgo.R
import com.veltavo.luna.presentation.BaseLunaActivity

open class TimedActivity : BaseLunaActivity() {

    var screenStartTime = 0L
    /**
     * Created on first access and shared with subclasses, which start its content and paint
     * timestamps.
     */
    val screenLoadTimer by lazy { ScreenLoadTimer() }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        applyOrientation()
    }

    private fun applyOrientation() {
        val attributes = this.theme.obtainStyledAttributes(
            intArrayOf(android.R.attr.windowIsFloating, android.R.attr.windowIsTranslucent)
        )

        // Tablet and television flags come from resource qualifiers, so isTablet and isPortrait
        // are never both true; a television gets neither, and its orientation is left untouched.
        val isTablet = attributes.resources.getBoolean(R.bool.isTablet)
        val isPortrait = !isTablet && !attributes.resources.getBoolean(R.bool.isTelevision)

        // Indexes 0 and 1 follow the order of the attribute array passed to
        // obtainStyledAttributes.
        val isFloating = attributes.getBooleanAttr(0)
        val isTranslucent = attributes.getBooleanAttr(1)
        // Recycled only after both booleans are read, since the TypedArray must not be used
        // afterwards.
        attributes.recycle()

        val useOrientationChanges = !isFloating && !isTranslucent

        // On API 26 the orientation is only changed for opaque, non-floating windows
        val skip = Build.VERSION.SDK_INT == Build.VERSION_CODES.O && !useOrientationChanges
        // Example: a translucent phone screen on API 26 sets skip and keeps its orientation, but
        // on API 28 it still gets portrait.
        if (skip.not()) {
            // Use Default.
            if (isTablet) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }

            if (isPortrait) {
                // Force PORTRAIT
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    internal fun startContentLoadTimer() {
        screenLoadTimer.setContentLoadStartTimestamp()
    }

    /**
     * An attribute that the theme does not define reads as false.
     */
    protected fun TypedArray.getBooleanAttr(index: Int): Boolean = getBoolean(index, false)
}
