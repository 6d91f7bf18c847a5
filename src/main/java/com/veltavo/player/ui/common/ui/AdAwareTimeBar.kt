/*
 * Extends BaseTimeBar so that the positions of drawn ad markers and of the scrubber can be read
 * back. onLayout caches the view's position in the window, and the scrubber getters add that
 * offset to bar-relative coordinates, so their results are current only after a layout pass.
 * setAdGroupMarkers clears the marker cache and records the count before the superclass runs, and
 * onAdMarkerDrawn then fills an array sized to that count one index at a time. Key handling can be
 * switched off, and negative durations are clamped.
 */
package com.veltavo.player.ui.common.ui

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.annotation.AttrRes
import androidx.media3.common.util.Util
import kotlin.math.max

@SuppressWarnings("MagicNumber")
open class AdAwareTimeBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : BaseTimeBar(context, attrs, defStyleAttr), AdMarkerProvider {

    private var adMarkerRects: Array<TimeBarRect>? = null
    private var adMarkerCount = 0
    private val locationInWindow = IntArray(2)
    private var scrubberRect = TimeBarRect()
    private var keyEventHandlingEnabled: Boolean = true

    open fun getScrubberRectInWindow(): TimeBarRect {
        // Clamps scrubberBar.right between scrubberBar.left and progressBar.right; for example,
        // with a right edge of 600 and progressBar.right at 500, the start is 500.
        val scrubberStartX = Util.constrainValue(scrubberBar.right, scrubberBar.left, progressBar.right)

        // The same scrubberRect instance is mutated and returned on every call, so a caller that
        // keeps it sees later values.
        return scrubberRect.apply {
            left = locationInWindow[0] + scrubberStartX
            top = locationInWindow[1] + scrubberBar.top
            right = locationInWindow[0] + scrubberStartX + scrubberDimensions[0]
            bottom = locationInWindow[1] + scrubberBar.top + scrubberDimensions[1]
        }
    }

    open fun getScrubberPointInWindow(): Point2 {
        return Point2(locationInWindow[0] + scrubberBar.right, locationInWindow[1])
    }

    override fun onLayout(
        changed: Boolean,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        super.onLayout(changed, left, top, right, bottom)
        getLocationInWindow(locationInWindow)
    }

    fun setKeyTimeIncrementValue(keyTimeIncrement: Long) {
        // Values below 1000 are raised to 1000, so 250 becomes 1000 while 5000 is kept.
        setKeyTimeIncrement(max(keyTimeIncrement, 1000L))
    }

    override fun getAdMarkerRectsInTimeBar(): Array<TimeBarRect>? {
        return adMarkerRects
    }

    override fun onAdMarkerDrawn(index: Int, barLeft: Int, barTop: Int, barRight: Int, barBottom: Int) {
        // The array is allocated on the first draw after setAdGroupMarkers and sized by
        // adMarkerCount, so an index at or above that count throws ArrayIndexOutOfBoundsException.
        val rects = this.adMarkerRects ?: run {
            Array(adMarkerCount) { TimeBarRect() }.also { this.adMarkerRects = it }
        }
        // The constructor order is top, left, bottom, right, so barBottom is passed before
        // barRight here.
        rects[index] = TimeBarRect(barTop, barLeft, barBottom, barRight)
    }

    override fun setAdGroupMarkers(adGroupTimesMs: LongArray?, playedAdGroups: BooleanArray?, adGroupCount: Int) {
        // Dropping the old array makes the next draw allocate one matching the new count; until a
        // marker is drawn, the getter returns null.
        this.adMarkerRects = null
        this.adMarkerCount = adGroupCount
        super.setAdGroupMarkers(adGroupTimesMs, playedAdGroups, adGroupCount)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Returning false reports the key as unhandled, so it propagates to other handlers.
        return if (!keyEventHandlingEnabled) {
            false
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun setDuration(durationMs: Long) {
        // Negative durations become 0, so -1 is passed on as 0.
        val durationMsNormalized = max(0, durationMs)
        super.setDuration(durationMsNormalized)
    }

    fun setKeyEventHandlingEnabled(enabled: Boolean) {
        keyEventHandlingEnabled = enabled
    }
}
